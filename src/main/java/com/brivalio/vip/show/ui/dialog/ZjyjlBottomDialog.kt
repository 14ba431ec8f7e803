/*
 * Shows a bottom sheet with a task list and pass counts, all taken from a view model. onCreate
 * binds the views, sets up the list adapter and then subscribes to the view model's LiveData. Each
 * taskData emission refills the adapter and rewrites the explanation and count texts, and each
 * toastMessage emission becomes a toast. The button hands the dialog itself to the caller's
 * callback, and destroy releases the view model.
 */
package com.brivalio.vip.show.ui.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.helper.ToastHelper
import com.lxj.xpopup.core.BottomPopupView
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.ZjyjlBottomDialogAdapter
import com.brivalio.v.show.viewmodel.ZjyjlBottomDialogViewModel

/**
 *  追剧赢奖励的  追剧任务的弹窗
 */
class ZjyjlBottomDialog(context: Context, var toDoneCallback: (ZjyjlBottomDialog) -> Unit) : BottomPopupView(context), View.OnClickListener {
    /**
     * Created lazily on first access, which normally happens in observeViewModel during onCreate;
     * destroy also reads it, so it gets created there if onCreate never ran.
     */
    val viewModel by lazy { ZjyjlBottomDialogViewModel() }

    lateinit var tvPassDesc: TextView
    lateinit var tvGet: TextView
    lateinit var tvUsed: TextView
    lateinit var tvSurplus: TextView
    lateinit var rvTask: RecyclerView
    lateinit var tvBottomTip: TextView
    lateinit var btnToDone: Button

    lateinit var adapter: ZjyjlBottomDialogAdapter

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_zjyjl_bottom
    }

    override fun onCreate() {
        super.onCreate()
        tvPassDesc = findViewById(R.id.tv_pass_desc)
        tvGet = findViewById(R.id.tvGet)
        tvUsed = findViewById(R.id.tvUsed)
        tvSurplus = findViewById(R.id.tvSurplus)
        rvTask = findViewById(R.id.rv_task)
        tvBottomTip = findViewById(R.id.tv_bottom_tip)
        btnToDone = findViewById(R.id.btn_to_done)
        // The dialog is its own click listener, and onClick dispatches by view id.
        btnToDone.setOnClickListener(this)

        // initRecyclerView must run before observeViewModel, because the observer writes to the
        // lateinit adapter, which throws if it has not been assigned yet.
        initRecyclerView()
        observeViewModel()
    }

    private fun initRecyclerView() {
        rvTask.layoutManager = LinearLayoutManager(context)
        adapter = ZjyjlBottomDialogAdapter(context)
        rvTask.adapter = adapter
    }

    private fun observeViewModel() {

        // The popup itself is passed as the lifecycle owner for both observers.
        viewModel.taskData.observe(this) { bean ->
            // 绑定展示任务数据
            val taskList = bean.task_list
            adapter.setData(taskList)

            tvPassDesc.text = bean.explain_text
            // The counts are shown as plain numbers, so a win_pass_num of 3 displays as "3".
            tvGet.text = bean.win_pass_num.toString()
            tvUsed.text = bean.use_pass_num.toString()
            tvSurplus.text = bean.residue_pass_num.toString()
            tvBottomTip.text = bean.explain_text_two
        }
        viewModel.toastMessage.observe(this) { message ->
            ToastHelper.show(message)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The dialog itself is passed so the caller can act on it; nothing here dismisses it.
            R.id.btn_to_done -> toDoneCallback.invoke(this)
        }
    }

    override fun destroy() {
        super.destroy()
        // The view model is released only after the superclass teardown has run.
        viewModel.release()
    }
}
