/*
 * Shows an empty-state message with a picture above it, set either from XML attributes or by
 * calling setPicAndTxt. The constructor inflates the layout, then reads both attributes and
 * applies them only as a pair.
 */
package com.cylerix.android.keepsafe.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.keep.android.antiviruslite.R
import com.pelrivik.android.base.utils.CommonUtil
import kotlinx.android.synthetic.main.view_empty.view.*

class EmptyView : RelativeLayout {
    // Stored so initAttributes can read the XML attributes after the constructor assigns it.
    private val attributeSet: AttributeSet?
    private var picResId: Int? = null
    private var textResId: Int? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.attributeSet = attrs
        initAttributes()
    }

    private fun initAttributes() {
        LayoutInflater.from(context).inflate(R.layout.view_empty, this)
        // 通过属性集合来获取对应的属性值
        val typedArray = context.obtainStyledAttributes(attributeSet, com.cylerix.android.keepsafe.R.styleable.EmptyView)
        // 获取属性集合中属性的数量
        typedArray?.let {
            // indexCount counts only the attributes actually set in XML, so a missing attribute
            // never reaches its default here and its field stays null.
            val count = typedArray.indexCount
            for (i in 0 until count) {
                // 获取该属性的索引
                val attrIndex = typedArray.getIndex(i)
                // 根据索引值获取对应的属性，第二个参数表示默认值
                when (attrIndex) {
                    com.cylerix.android.keepsafe.R.styleable.EmptyView_empty_pic -> picResId = typedArray.getResourceId(attrIndex, R.drawable.blankpage_3)
                    com.cylerix.android.keepsafe.R.styleable.EmptyView_empty_text -> textResId = typedArray.getResourceId(attrIndex, R.string.DataMonitoring_NoneContent)
                }
            }
            // Both IDs must be present. If only one attribute is set, nothing is applied and the
            // layout keeps its own content.
            picResId?.let { pic ->
                textResId?.let { text ->
                    setPicAndTxt(pic, text)
                }
            }
        }
    }

    fun setPicAndTxt(picResId: Int, textResId: Int) {
        tv_content?.setText(textResId)
        // The drawable goes in the top slot, above the text. setCompoundDrawables draws nothing
        // for a drawable without bounds, so it must arrive with its bounds already set.
        tv_content?.setCompoundDrawables(null, CommonUtil.getDrawableWithBounds(context, picResId), null, null)
    }
}
