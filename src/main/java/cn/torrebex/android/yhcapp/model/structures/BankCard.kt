package cn.torrebex.android.yhcapp.model.structures

/**
 * 银行卡及其限额
 */
data class BankCard(var id: String,
                    var bankName: String,
                    var cardNumber: String,
                    var unitLimit: Int,
                    var dailyLimit: Int,
                    var logo: String,
                    var status: Int)
