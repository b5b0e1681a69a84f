package com.solvevel

/**
 * 选择项：键为提交给后台的值，值为显示的文字（第一项为默认选项）
 */
object Constant {
    // 单位（直接显示，键即文字）
    val unit = mapOf("公斤" to "公斤", "吨" to "吨")

    // 规格（详情页：ALL 为统货，其余为其他）
    val spec = mapOf("ALL" to "统货", "OTHER" to "其他")

    // 质量要求
    val quality = mapOf("PHARMACOPOEIA" to "药典标准", "NON_PHARMACOPOEIA" to "非药典标准")

    // 生产厂商是否二检
    val ipma = mapOf("NEED" to "需要二检", "NOT_NEED" to "不需要二检")

    // 票据
    val bill = mapOf("INVOICE" to "有票", "NO_INVOICE" to "无票")

    // 包装搬运
    val pack = mapOf("SELLER" to "卖方负责", "BUYER" to "买方负责")

    // 付款方式
    val payWay = mapOf("PAY_BEFORE" to "款到发货", "PAY_AFTER" to "货到付款")

    // 是否寄样
    val sample = mapOf(true to "是", false to "否")

    val yesOrNo = mapOf(true to "是", false to "否")

    // 货车：车找货（司机）/货找车
    val identity = mapOf("DRIVER" to "车找货", "SHIPPER" to "货找车")

    // 仓库：库找药（库主）/药找库
    val ckIdentity = mapOf("MASTER" to "库找药", "SHIPPER" to "药找库")

    // 仓库类型
    val warehouseType = mapOf("NORMAL" to "常温库", "COLD" to "冷库")

    // 有无保险
    val insur = mapOf("YES" to "有", "NO" to "无")

    // 药铺所在市场
    val bazzaar = mapOf("REAL" to "道地市场", "SPECIALIZED" to "专业市场")

    // 企业认证资料类型：CERTIFICATES 需另交开户许可证、GSP、GMP
    val pagersType = mapOf("CERTIFICATES" to "多证", "THREE_IN_ONE" to "三证合一")
    val pagersTypeReverse = mapOf("THREE_IN_ONE" to "三证合一", "CERTIFICATES" to "多证")

    // 置顶位置（药铺、供求）
    val stickType = mapOf("ALL_STICK_FRONT" to "首页置顶", "DRUG_STICK_FRONT" to "药材类置顶")

    // 置顶位置（仓库、货车）
    val stickType2 = mapOf("ALL_STICK_FRONT" to "首页置顶")

    // 注册身份
    val userIdentity = mapOf("UNIT" to "单位", "PERSONAGE" to "个人")
}
