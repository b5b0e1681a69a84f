package com.solvevel.data

/**
 * 可邀请的人
 */
class SuggestedUser(var selected: Int,
                    var thumb:String,
                    var name:String)
{

}
