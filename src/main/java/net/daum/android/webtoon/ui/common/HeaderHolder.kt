/*
 * A RecyclerView holder that only wraps the given view and binds nothing.
 */
package net.daum.android.webtoon.ui.common

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
