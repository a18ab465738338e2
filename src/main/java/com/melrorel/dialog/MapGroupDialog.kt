/*
 * Shows a transparent-backed dialog listing map groups in a RecyclerView. The dialog passes itself
 * to MapGroupAdapter as the click listener, together with the groups and the level. onClick
 * forwards the clicked view's tag to the listener and then closes the dialog.
 */
package com.melrorel.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melrorel.adapters.MapGroupAdapter
import com.melrorel.entities.MapGroupE
import com.melrorel.nationalparks.R

class MapGroupDialog(
        context: Context,
        internal var listener: MapGroupChosen?,
        internal var groups: ArrayList<MapGroupE>? = null,
        internal var level: Int) : Dialog(context), View.OnClickListener {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.map_level_dialog)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val levelList = findViewById<RecyclerView>(R.id.level_list)
        levelList?.layoutManager = LinearLayoutManager(context)

        // Passing this as the listener routes clicks reported by the adapter to onClick below.
        levelList?.adapter = MapGroupAdapter(groups, this, level)

    }

    /**
     * Only a view tagged with a MapGroupE counts. A null view or any other tag leaves the dialog
     * open and notifies nobody.
     */
    override fun onClick(view: View?) {
        val group = view?.tag
        if (group is MapGroupE){
            listener?.chosenGroup(group, context)
            dismiss()
        }
    }

    interface MapGroupChosen {
        fun chosenGroup(group: MapGroupE, context: Context)
    }


}
