package com.melrorel.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melrorel.entities.MapGroupE
import com.melrorel.nationalparks.R

/**
 * One row per group, showing its name; the group at the current level is in bold. Each row is
 * tagged with its MapGroupE and its clicks go to the listener.
 */
class MapGroupAdapter(
        private val groups: ArrayList<MapGroupE>?,
        private val listener: View.OnClickListener,
        private val level: Int) : RecyclerView.Adapter<MapGroupAdapter.GroupHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
        return GroupHolder(LayoutInflater.from(parent.context).inflate(R.layout.map_group_row, parent, false) as TextView)
    }

    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        val group = groups!![position]
        holder.name.text = group.name
        holder.name.setTypeface(null, if (group.level == level) Typeface.BOLD else Typeface.NORMAL)
        holder.itemView.tag = group
        holder.itemView.setOnClickListener(listener)
    }

    override fun getItemCount(): Int = groups?.size ?: 0

    class GroupHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}
