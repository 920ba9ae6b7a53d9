/*
 * Collects written feedback, an optional mobile number and picked pictures, then submits them
 * through FeedBackViewModel. The activity owns the views and the checks, while the view model
 * holds the pictures in imageList, which the grid adapter also reads and edits. A submit runs as a
 * chain of LiveData results: an upload token is fetched, pictures are uploaded when there are any,
 * upLoadImageSuccess then triggers the commit, and a successful commit closes the screen. The
 * progress dialog shown at submit is dismissed at whichever step fails, or at the end.
 */
package com.lannero.slumber.android.ui.mine

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.tools.PictureFileUtils
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.ActivityFeedBackBinding
import com.lannero.slumber.android.ktx.getResString
import com.lannero.slumber.android.ktx.toast
import com.lannero.slumber.android.model.GetUploadTokenResBean
import com.lannero.slumber.android.model.PictureDataBean
import com.lannero.slumber.android.ui.base.BaseActivity
import com.lannero.slumber.android.util.RegexUtils
import com.lannero.slumber.android.widget.MyGridLayoutManager
import com.lannero.slumber.android.widget.PageState
import com.lannero.slumber.android.widget.PageStateView
import com.lannero.slumber.lib_base.BaseBean
import com.lannero.slumber.lib_base.livedata.ResponseLiveData

/**
 * 功能: 意见反馈
 */

class FeedBackAct : BaseActivity<ActivityFeedBackBinding, FeedBackViewModel>() {
    /**
     * Built lazily with this activity and the same view model, so its add and delete slots work
     * directly on mViewModel.imageList.
     */
    private val imageAdapter: FeedBackImageAdapter by lazy { FeedBackImageAdapter(R.layout.item_feedback_img, this@FeedBackAct,mViewModel) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewItem(R.layout.activity_feed_back)
        findViewById<PageStateView>(R.id.PageStateViewAct).showPageState(PageState.NORMAL)
        initDataAndEvent()
    }

    private fun initDataAndEvent() {
        setImageRv()
        initListener()
        initObserver()
        // The token is requested as soon as the screen opens, so a later submit usually finds it
        // already stored and skips a second request.
        mViewModel.getUploadToken(false)
    }

    /**
     * Filled by the token observer below and checked by onClick before any upload.
     */
    var uploadToken = ""
    private fun initObserver() {

        // The token is kept in uploadToken, and an empty value means no token has been fetched yet.
        mViewModel.uploadTokenResBean.observe(this, object : ResponseLiveData.ResponseObserve<GetUploadTokenResBean> {
            override fun onSuccess(data: GetUploadTokenResBean?) {
                if (data != null) {
                    uploadToken = data.upload_token.toString()
                    // The token fetched when the screen opens passes false, so it is only stored;
                    // an upload starts here only when a submit was waiting for the token; with no
                    // pictures there is nothing to upload and the commit follows at once.
                    if (mViewModel.isUpload) {
                        if (mViewModel.imageList.size > 0) mViewModel.upLoadImage(null, uploadToken)
                        else mViewModel.upLoadImageSuccess.value = true
                    }
                }
            }

            override fun onFail(code: String, msg: String) {
                // On a token failure the message is shown and any submit progress ends;
                // uploadToken keeps its old value, so if it is still empty the next submit asks
                // again.
                msg.toast()
                dismissProgress()
            }
        })

        // Reached after a picture upload, or directly from the token observer when there are no
        // pictures; true sends both text fields, and false only ends the progress dialog.
        mViewModel.upLoadImageSuccess.observe(this, Observer {
            if (it) {
                mViewModel.feedBackCommit(findViewById<AppCompatEditText>(R.id.edt_contactInformation).text.toString(),
                        findViewById<AppCompatEditText>(R.id.edt_feedBack).text.toString())
            } else {
                dismissProgress()
            }
        })

        // The commit result ends the chain: success leaves the screen, and failure keeps the
        // entered text for another try.
        mViewModel.feedBackResBean.observe(this, object : ResponseLiveData.ResponseObserve<BaseBean> {
            override fun onSuccess(data: BaseBean?) {
                "反馈成功".toast()
                dismissProgress()
                finish()
            }

            override fun onFail(code: String, msg: String) {
                msg.toast()
                dismissProgress()
            }
        })
    }

    private fun initListener() {
        findViewById<AppCompatButton>(R.id.btn_feedBack).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_feedBack -> {
                // Feedback text is required; the contact field is optional, but when filled it
                // must pass RegexUtils.isMobileExact.
                if (findViewById<AppCompatEditText>(R.id.edt_feedBack).text.isNullOrEmpty()) {
                    getString(R.string.feebackHint).toast()
                    return
                }
                if (!findViewById<AppCompatEditText>(R.id.edt_contactInformation).text.isNullOrEmpty()) {
                    if (!RegexUtils.isMobileExact(findViewById<AppCompatEditText>(R.id.edt_contactInformation).text)) {
                        getResString(R.string.phoneNumberError).toast()
                        return
                    }
                }
                // Without a token the submit is put off: the request passes true, and the token
                // observer resumes with the upload or the commit once the token arrives.
                if (uploadToken.isEmpty()) {
                    showProgress()
                    mViewModel.getUploadToken(true)
                    return
                }
                showProgress()
                // With a token at hand, pictures go up first and the commit waits for
                // upLoadImageSuccess; with no pictures the commit is sent from here.
                if (mViewModel.imageList.size > 0) {
                    mViewModel.upLoadImage(null, uploadToken)
                } else {
                    mViewModel.feedBackCommit(findViewById<AppCompatEditText>(R.id.edt_contactInformation).text.toString(),
                            findViewById<AppCompatEditText>(R.id.edt_feedBack).text.toString())
                }

            }

        }
    }

    companion object {
        /**
         * onActivityResult treats only results returned under this request code as picker results.
         */
        const val REQUEST_CODE = 200
    }

    private fun setImageRv() {
        findViewById<RecyclerView>(R.id.rv_Image).run {
            // Four columns with scrolling turned off, matching the adapter's limit of four slots.
            val gridLayoutManager = MyGridLayoutManager(this@FeedBackAct, 4,
                    RecyclerView.VERTICAL, false)
            layoutManager = gridLayoutManager
            gridLayoutManager.setScrollEnabled(false)
            adapter = imageAdapter
            imageAdapter.setList(mViewModel.imageList)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE -> {
                    // 图片、视频、音频选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Each picked item is appended, so repeated picks add to the pictures already
                    // in the list.
                    selectList.indices.forEach {
                        val bean = PictureDataBean()
                        // From API 29 the selector's androidQToPath is used as the image path;
                        // older versions use compressPath.
                        if (Build.VERSION.SDK_INT >= 29) {
                            bean.imgPath = selectList[it].androidQToPath
                        } else {
                            bean.imgPath = selectList[it].compressPath
                        }
                        bean.isLocalMedia = true
                        mViewModel.imageList.add(bean)
                    }
                    // Rebinding the grid makes the adapter recount its slots, including the add
                    // slot.
                    imageAdapter.setList(mViewModel.imageList)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the picture selector's cache files when the screen is destroyed, whether the
        // feedback was sent or abandoned.
        PictureFileUtils.deleteAllCacheDirFile(this)
    }
}
