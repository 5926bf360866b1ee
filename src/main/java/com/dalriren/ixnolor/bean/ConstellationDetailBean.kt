/*
 * Groups one constellation's forecasts by period. today and tomorrow use the daily shape, while
 * week, month and year use the longer-period shape, and every field may be null.
 */
package com.dalriren.ixnolor.bean

data class ConstellationDetailBean(val astroid: String?,
                                   val astroname: String?,
                                   val month: ConstellationDetailWeek?,
                                   val today: ConstellationDetailToday?,
                                   val tomorrow: ConstellationDetailToday?,
                                   val week: ConstellationDetailWeek?,
                                   val year: ConstellationDetailWeek?)
