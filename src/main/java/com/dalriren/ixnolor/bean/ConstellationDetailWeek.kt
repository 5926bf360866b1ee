/*
 * Holds a week, month or year forecast for ConstellationDetailBean. It adds job but lacks the
 * daily color, number, star and presummary fields.
 */
package com.dalriren.ixnolor.bean

data class ConstellationDetailWeek(val career: String?,
                                   val date: String?,
                                   val health: String?,
                                   val job: String?,
                                   val love: String?,
                                   val money: String?,
                                   val summary: String?)
