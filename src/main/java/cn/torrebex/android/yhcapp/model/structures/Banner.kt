package cn.torrebex.android.yhcapp.model.structures

import android.graphics.Bitmap

/**
 * 首页轮播图
 */
data class Banner(var url: String, var link: String, var bitmap: Bitmap?, var title: String)
