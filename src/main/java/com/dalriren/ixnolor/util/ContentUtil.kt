/*
 * Gathers shared constants, such as request method names, table names, broadcast actions and
 * preference keys, and saves and checks the gesture lock in SpUtils preferences under a single
 * key.
 */
package com.dalriren.ixnolor.util

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils

/**
 * 一些变量放这里
 */
object ContentUtil {
    // 接口 APPkey
    const val JI_SU_APP_KEY = "YOUR_JISU_APP_KEY"

    /**
     * This is the base address for the request method names below; the CD_ names carry countdown
     * data and the BOOK_ names carry book data.
     */
    const val COMPANY_BASE_Url = "http://api.company.example/app/"
    const val CD_GET = "other.dsr.data.gets" //获取全部倒计时数据
    const val CD_DELETE = "other.dsr.data.del" //删除倒计时
    const val CD_EDIT = "other.dsr.data.edit" //添加/修改倒计时

    const val BOOK_GET = "other.dsr.books.gets" //获取全部的账本
    const val BOOK_DELETE = "other.dsr.books.del" //删除账本
    const val BOOK_EDIT = "other.dsr.books.edit" //添加/修改账本

    const val VIP_PAY = "translate.order" //VIP 支付下单
    const val FILTER_KEYWORDS = "other.filtrating" //获取敏感字库

    const val SYDBBJ = "1141"

    const val TB = "1199" //停帮1199

    const val BJTP = "1200" //背景图片1200

    const val FM = "1201" //蜂鸣1201


    //数据库表名
    const val TABLE_COUNTDOWN = "tb_countdown"
    const val TABLE_BOOK = "tb_book"

    const val SHARE_FILE_MIMU_TYPE = ".class"

    // 手势密码设置保存
    fun setGestureLock(result: String) {
        SpUtils.getInstance().putString("gesture_lock_pwd", result)
    }

    // 校验手势密码
    fun verifyGestureLock(result: String): Boolean {
        // The stored string must equal the given one exactly, so callers must pass the pattern in
        // the same form that setGestureLock saved.
        val decodeLock = SpUtils.getInstance().getString("gesture_lock_pwd", "");
        return decodeLock == result
    }

    const val RECEIVER_APPWIDGET_CHANGE_DATA = "receive_appwidget_change_data"
    const val RECEIVER_APPWIDGET_NOTIFICATION = "receive_appwidget_notification"

    // 是否允许权限
    const val IS_ALLOW_PERMISSION = "is_allow_permission"
}
