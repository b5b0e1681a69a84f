package com.solvevel.ui.base

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.solvevel.R
import org.greenrobot.eventbus.EventBus

/**
 * 页面基类：页面布局放在标题栏下面（标题栏在设置了标题或标题栏按钮后才显示），
 * 然后依次调用 initData()、initView()、initListener()；销毁时取消 EventBus 订阅
 */
abstract class BaseActivity : com.melritor.tioappshell.BaseActivity() {

    private var loadingDialog: ProgressDialog? = null

    abstract fun getLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        layoutInflater.inflate(getLayoutResId(), findViewById<ViewGroup>(R.id.layout_base_content), true)
        initData()
        initView()
        initListener()
    }

    override fun onDestroy() {
        dismissLoadingDialog()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun <T : View> titleItem(id: Int): T {
        findViewById<View>(R.id.layout_title_bar)!!.visibility = View.VISIBLE
        return findViewById<T>(id)!!.apply { visibility = View.VISIBLE }
    }

    fun setTitle(title: String) {
        titleItem<TextView>(R.id.txt_title).text = title
    }

    /**
     * 标题和返回按钮
     */
    fun initTitle(title: String) {
        setTitle(title)
        setLeftTile(R.mipmap.icon_back)
    }

    fun setLeftTile(iconRes: Int) {
        setLeftTile(iconRes, View.OnClickListener { finish() })
    }

    fun setLeftTile(iconRes: Int, listener: View.OnClickListener) {
        titleItem<ImageView>(R.id.img_title_left).apply {
            setImageResource(iconRes)
            setOnClickListener(listener)
        }
    }

    fun setRightTitle(text: String, listener: View.OnClickListener) {
        titleItem<TextView>(R.id.txt_title_right).apply {
            this.text = text
            setOnClickListener(listener)
        }
    }

    fun setRightTitle(iconRes: Int, listener: View.OnClickListener) {
        titleItem<ImageView>(R.id.img_title_right).apply {
            setImageResource(iconRes)
            setOnClickListener(listener)
        }
    }

    fun setRightTitle2(text: String, listener: View.OnClickListener) {
        titleItem<TextView>(R.id.txt_title_right2).apply {
            this.text = text
            setOnClickListener(listener)
        }
    }

    fun setRightTitle2(iconRes: Int, listener: View.OnClickListener) {
        titleItem<ImageView>(R.id.img_title_right2).apply {
            setImageResource(iconRes)
            setOnClickListener(listener)
        }
    }

    fun showLoadingDialog(msg: String) {
        val dialog = loadingDialog ?: ProgressDialog(this).also {
            it.setCanceledOnTouchOutside(false)
            loadingDialog = it
        }
        dialog.setMessage(msg)
        if (!dialog.isShowing && !isFinishing) dialog.show()
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    fun closeInputMethod() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow((currentFocus ?: window.decorView).windowToken, 0)
    }

    fun openInputMethod(editText: EditText?) {
        if (editText == null) return
        editText.requestFocus()
        editText.post {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
