/*
 * One shop list item; price stays a string, while price_type is an integer defaulting to zero.
 */
package com.lannero.slumber.android.model

data class ShopListResBean(
                var goods_id:String = "",
                var name : String = "",
                var number :String = "",
                var price : String = "",
                var price_type:Int = 0
                           )
