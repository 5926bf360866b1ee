/*
 * Stateless helpers that split millisecond spans into days, hours, minutes and seconds, turn
 * weekday numbers into Chinese labels, and build Calendar instants. Methods that read the clock
 * use the current moment and the default time zone.
 */
package com.dalriren.ixnolor.util

import java.text.DateFormat
import java.util.Calendar

object TimeUtil {

    /**
     * The result is positive while endTime is still in the future and negative once it has passed.
     */
    fun computationTime(endTime:Long):Long{
        return computationTime(endTime, System.currentTimeMillis())
    }

    fun computationTime(endTime:Long, startTime:Long):Long{
        return endTime - startTime
    }

    //转换成天时分秒
     fun timeToDayArray(leaveTime:Long):IntArray?{
        if(leaveTime<0){
            return null
        }
        val longLeaveTime = leaveTime / 1000
        // Example: 90061000 ms is 90061 s, which gives [1, 1, 1, 1]: one day, one hour, one minute
        // and one second.
        return intArrayOf((longLeaveTime / 3600/24).toInt(), (longLeaveTime / 3600%24).toInt(),
            (longLeaveTime  / 60%60).toInt(), (longLeaveTime  % 60).toInt())
    }

    //转换成天
    fun timeToLeaveDay(leaveTime:Long):Int{
        val longLeaveTime = leaveTime / 1000
        // The division by 1000 truncates toward zero before the floor, so -500 ms gives 0 days
        // while -1000 ms gives -1.
        return Math.floor( longLeaveTime /86400.0).toInt()
    }

    //根据数字获取星期 0是星期天 1到6是星期一到星期六
    fun getXQByNum(num:Int):String{
        return when(num){
            0 ->"星期天"
            1 ->"星期一"
            2->"星期二"
            3->"星期三"
            4->"星期四"
            5->"星期五"
            6->"星期六"
            else -> "日期有误"
        }
    }

    //获取当前日历的星期
    fun getCalendarXQ(calendar: Calendar) :String{
        return when(calendar.get(Calendar.DAY_OF_WEEK)){
            1 ->"星期天"
            2 ->"星期一"
            3->"星期二"
            4->"星期三"
            5->"星期四"
            6->"星期五"
            7->"星期六"
            else -> "日期有误"
        }
    }

    //获取当前日历的星期
    fun getCalendarWeek(calendar: Calendar) :String{
        return when(calendar.get(Calendar.DAY_OF_WEEK)){
            2 ->"周一"
            3->"周二"
            4->"周三"
            5->"周四"
            6->"周五"
            7->"周六"
            1 ->"周日"
            else -> "日期有误"
        }
    }

    fun weekEndDay():Int{
        val weekInt =  Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // Returns the days left until Saturday: Monday (2) gives 5 and Friday (6) gives 1, while
        // Saturday and Sunday give 0.
        return if(weekInt ==1||weekInt ==7){
            0
        }else{
            7 - weekInt
        }
    }
    /***--@des 获取本周的周日 如果今日是周日则返回今日
    --***/
    fun getWeekEndOnThisWeek(format: DateFormat) :String?{
        //获取本周的周日
        val calendar = Calendar.getInstance()
        // This renumbers the week as Monday=1 through Sunday=7, so adding 7 minus it lands on
        // Sunday: Monday moves 6 days and Sunday stays.
        var dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)-1
        if(dayOfWeek == 0){
            dayOfWeek = 7
        }
        calendar.add(Calendar.DATE, (-dayOfWeek +7))
        return format.format(calendar.time)
    }

    fun normalCalendar() : Calendar{
        val c = Calendar.getInstance()
        c[Calendar.HOUR_OF_DAY] = 23
        c[Calendar.MINUTE] = 59
        c[Calendar.SECOND] = 59
        c[Calendar.MILLISECOND] = 0
        return c
    }

    fun holidayTime(month:Int, day:Int):String{
        val c = Calendar.getInstance()
        val nowm = c.get(Calendar.MONTH)+1
        val nowd = c.get(Calendar.DAY_OF_MONTH)
        //今年的日期已过则取明年
        if(nowm > month || (nowm == month && nowd > day)){
            // The year rolls only when the date has strictly passed, so today's own month and day
            // stay in this year; on 20 December, month 1 day 1 resolves to next 1 January.
            c.add(Calendar.YEAR, 1)
        }
        c[Calendar.MONTH] = month - 1
        c[Calendar.DAY_OF_MONTH] = day //设置 DAY_OF_MONTH 值
        c[Calendar.HOUR_OF_DAY] = 23
        c[Calendar.MINUTE] = 59
        c[Calendar.SECOND] = 59
        // Milliseconds keep their current clock value, and the result is the epoch time as a
        // decimal string.
        return c.timeInMillis.toString()
    }
}
