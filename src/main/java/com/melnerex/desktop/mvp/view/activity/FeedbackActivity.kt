/*
 * Gathers a feedback report made of text, a topic chosen with radio buttons and up to three
 * gallery images, and sends it through DataManager. initView finishes at once for a logged-out
 * user; otherwise it wires the presenter, the click and radio listeners, the live character
 * counter and the photo grid. The grid adapter, the picker result handler and the back-press check
 * all share selectList. The send button checks the text length, shows the loading dialog and calls
 * submit, whose callback closes both the dialog and the activity. Each onResume asks for the
 * unread feedback count to mark the group entry.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.FeelBackTopicType
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.constant.qqGroupNum
import com.melnerex.desktop.mvp.contract.activity.FeedbackContract
import com.melnerex.desktop.mvp.presenter.activity.FeedbackPresenter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.adapter.GridImageAdapter
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.extentions.createCallback
import com.melnerex.universal.extentions.createCallbackNoParams
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.utils.RadioGroupUtils
import com.melnerex.universal.widget.LoadDialogView
import kotlinx.android.synthetic.main.activity_feedback.*
import java.io.File
import java.util.Locale

class FeedbackActivity : BaseMvpActivity<FeedbackPresenter>(), FeedbackContract.View, View.OnClickListener {

    /**
     * Style handed to the picture preview screen; it is set in initView.
     */
    private var themeId = 0
    /**
     * Rebuilt from the paths in selectList each time a submission passes validation.
     */
    private val strings = arrayListOf<File>()
    /**
     * Topic sent with the feedback; it stays Task until another radio button is checked.
     */
    private var taskType: FeelBackTopicType = FeelBackTopicType.Task

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun initView() {
        // The return stops the rest of the view setup from running after finish has been
        // requested.
        if (!DataManager.isLogin()) {
            finish()
            return
        }
        mPresenter = FeedbackPresenter()
        mPresenter.attachView(this)
        MixUtils.autoSetStatusBar(ll_container)

        setToolbarTitle("我要反馈")
        themeId = R.style.picture_default_style
        communication_group.setOnClickListener(this)
        send_suggestion.setOnClickListener(this)

        RadioGroupUtils(type).supportNest()
        type.setOnCheckedChangeListener(this)

        textChange()
        setPhoto()
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are first
     * set to the drawable's minimum size.
     */
    private fun showRedPoint() {
        val drawable = ContextCompat.getDrawable(this, R.drawable.point);
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
        communication_group.setCompoundDrawables(null, null, drawable, null)
    }

    //  3、点击照片后，进入本地照片选择界面；//
    private var adapter: GridImageAdapter? = null
    /**
     * The adapter is given this same list, so changes here followed by notifyDataSetChanged show
     * up in the grid.
     */
    private var selectList = ArrayList<LocalMedia>()
    private fun setPhoto() {
        val layoutManager =
            GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        photo_gride.setLayoutManager(layoutManager)
        adapter = GridImageAdapter(this, onAddPicClickListener)
        adapter!!.setList(selectList)
        // This runs once in initView, while selectList is still empty, so the limit is 3.
        adapter!!.setSelectMax(3 - selectList.size)
        photo_gride.setAdapter(adapter)
        adapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                // Guards the index lookup below against an empty list.
                if (selectList.isNullOrEmpty())
                    return
                val media = selectList[position]
                val mimeType = media.pictureType
                // Only image items open the preview; items of any other media type are ignored.
                when (PictureMimeType.pictureToVideo(mimeType)) {
                    PictureConfig.TYPE_IMAGE -> {
                        // 预览图片
                        PictureSelector.create(this@FeedbackActivity)
                            .themeStyle(themeId)
                            .openExternalPreview(position, selectList)
                    }
                }
            }
        })
    }

    /**
     * The picker allows only the slots that are left; with one image already chosen, maxSelectNum
     * is 3 - 1 = 2. Request code 188 must match the check in onActivityResult.
     */
    private val onAddPicClickListener =
        object : GridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                //  优秀开源框架  LuckyPictureSelector  实现照片选择//
                PictureSelector.create(this@FeedbackActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(3 - selectList.size)
                    .minSelectNum(1)
                    .imageSpanCount(3)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .forResult(188)
            }
        }

    /**
     * 监听评价内容文字变化
     */
    private fun textChange() {
        // Starts the counter at 0 out of 300 before any text is typed.
        editText.setText("0")
        numSum.setText(String.format(Locale.getDefault(), "/300"))
        content.addTextChangedListener(object : TextWatcher {
            private var temp: CharSequence? = null
            private var selectionStart: Int = 0
            private var selectionEnd: Int = 0

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                temp = s
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Over the limit, for example with 305 characters, numSum shows "/-5" in pink and tips
            // reports 5 extra characters. At 300 or fewer characters, 300 - 300 = 0 < 1 takes the
            // else branch, which restores the count and hides tips.
            override fun afterTextChanged(editable: Editable) {
                val number = editable.length
                editText.text = "$number"
                numSum.text = String.format(Locale.getDefault(), "/300")
                selectionStart = content.selectionStart
                selectionEnd = content.selectionEnd
                if (temp!!.length > 300) {
                    val s = "-${number - 300}"
                    val ssBuilder = SpannableStringBuilder(s)
                    val colorSpan = ForegroundColorSpan(
                        ContextCompat.getColor(
                            this@FeedbackActivity,
                            R.color.textPink
                        )
                    )
                    ssBuilder.setSpan(colorSpan, 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    numSum.text = ssBuilder.insert(0, "/")
                    //tips
                    tips.visibility = View.VISIBLE
                    tips.text = "已超出${number - 300}个字,请精简"
                } else if (number - 300 < 1) {
                    editText.visibility = View.VISIBLE
                    editText.text = "$number"
                    tips.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Picker results are appended, not substituted, so earlier picks stay in the grid.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            selectList.addAll(PictureSelector.obtainMultipleResult(data))
            adapter!!.setList(selectList)
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Maps the checked radio id to a topic; any other id keeps the current topic.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        taskType = when (checkedId) {
            R.id.task -> {
                FeelBackTopicType.Task
            }
            R.id.invite -> {
                FeelBackTopicType.Invitation
            }
            R.id.crash -> {
                FeelBackTopicType.Withdraw
            }
            R.id.tv_other -> {
                FeelBackTopicType.Other
            }
            else ->
                taskType
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.ll_back_to -> onBackPressed()
            //  交流群//
            R.id.communication_group -> {
                // Uses the group number from the global settings, and falls back to qqGroupNum
                // when the setting is null or empty.
                val qq = DataManager.getAppGlobalSetting()?.entryControlItemSetting?.qQ
                val intent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        ("mqqapi://card/show_pslcard?src_type=internal&version=1&uin="
                                + (if (qq.isNullOrEmpty()) qqGroupNum else qq) + "&card_type=group&source=external")
                    )
                )
                // Starts the target app in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // startActivity throws when no installed app handles the URI; the exception is
                // swallowed, so the tap then does nothing.
                try {
                    startActivity(intent)
                } catch (e: Exception) {

                }
            }
            R.id.send_suggestion -> {
                val content = content.text.toString()
                // Any nonempty text must be 10 to 300 characters long, whether or not images are
                // attached. For example, 5 characters with images only shows a toast, while images
                // with no text are submitted with an empty string.
                if (selectList.isNotEmpty() && content.isNotEmpty()) {
                    if (content.length in 10..300) {
                        strings.clear()
                        selectList.forEach {
                            strings.add(File(it.path))
                        }
                        dialog.show(this)
                        submit(content)

                    } else if (content.length in 1..9) {
                        toast("请输入超过10个字")
                    } else if (content.length > 300) {
                        toast("字数超过300,请精简后提交")
                    }

                } else if (content.isNotEmpty()) {
                    if (content.length in 10..300) {
                        strings.clear()
                        selectList.forEach {
                            strings.add(File(it.path))
                        }
                        dialog.show(this)
                        submit(content)

                    } else if (content.length in 1..9) {
                        toast("请输入超过10个字")
                    } else if (content.length > 300) {
                        toast("字数超过300,请精简后提交")
                    }

                } else if (selectList.isNotEmpty()) {
                    strings.clear()
                    selectList.forEach {
                        strings.add(File(it.path))
                    }
                    dialog.show(this)
                    submit(content)
                } else {
                    toast("请输入文字或提交图片")
                }
            }
        }
    }

    /**
     * The callback runs only after the request completes; it cancels the loading dialog and closes
     * the screen.
     */
    private fun submit(content: String) {
        // No picture upload call exists in the tree, so the picked pictures are not sent along.
        DataManager.addFeelBack(taskType, content, emptyList(), createCallbackNoParams {
            dialog.cancel()
            finish()
        })
    }

    /**
     * A single loading dialog is shared by every submission and is also cancelled in onDestroy.
     */
    private val dialog = LoadDialogView()

    //  返回弹窗//
    private var backDialog: AlertDialog? = null

    /**
     * The layout is inflated with a null parent, so its root layout parameters are not applied;
     * the window is then sized to 330 by 200 dp.
     */
    @SuppressLint("InflateParams")
    private fun showBackDialog() {
        //  对话框//
        backDialog = AlertDialog.Builder(this, R.style.dialog).create()
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_suggestion, null)
        backDialog!!.setView(dialogView)
        back = dialogView.findViewById(R.id.back)
        btnContinue = dialogView.findViewById(R.id.Continue)

        val dialogWindow = backDialog?.window
        dialogWindow?.setLayout(dp2px(330.0f), dp2px(200.0f))
        backDialog!!.show()

        back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 返回 用户上级//
                finish()
            }
        })

        btnContinue!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 返回继续填写//
                backDialog!!.dismiss()
            }
        })
    }

    /**
     * These are assigned again from the new dialog view each time showBackDialog runs.
     */
    private var back: Button? = null
    private var btnContinue: Button? = null

    /**
     * The unread count is fetched again on every resume, and the red point is added when the count
     * is positive.
     */
    override fun onResume() {
        super.onResume()
        DataManager.getFeelBackNotReadCount(createCallback { state: Int ->
            if (state > 0) {
                showRedPoint()
            }
        })
    }

    /**
     * If there is any text or any chosen image, a confirmation dialog replaces the normal back
     * navigation.
     */
    override fun onBackPressed() {
        val content = content.text.toString()
        if (selectList.isNotEmpty() || content.isNotEmpty()) {
            showBackDialog()
        } else
            super.onBackPressed()
    }

    /**
     * Cancels the loading dialog so that it does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog.cancel()
    }
}
