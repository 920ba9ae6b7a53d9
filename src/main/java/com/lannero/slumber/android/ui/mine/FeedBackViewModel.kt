/*
 * Runs the feedback screen's data flow: it opens a gallery picker for images, asks the server for
 * an upload token, uploads each chosen image to Qiniu storage and then submits the text, phone and
 * image keys. imageList is the shared state; each entry needs an imgPath to upload, and upload
 * writes back the key that the commit later joins. Results reach observers only through the
 * LiveData fields, so upLoadImage needs the token that getUploadToken delivers in
 * uploadTokenResBean.
 */
package com.lannero.slumber.android.ui.mine

import android.content.pm.ActivityInfo

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.lannero.slumber.android.MyApp
import com.lannero.slumber.android.ktx.toast
import com.lannero.slumber.android.model.FeedBackCommitReqBean
import com.lannero.slumber.android.model.GetUploadTokenResBean
import com.lannero.slumber.android.model.PictureDataBean
import com.lannero.slumber.android.net.http.HttpRequestRepository
import com.lannero.slumber.android.ui.base.BaseViewModel
import com.lannero.slumber.android.util.GlideEngine
import com.lannero.slumber.android.util.LogUtil
import com.lannero.slumber.lib_base.BaseBean
import com.lannero.slumber.lib_base.livedata.ResponseLiveData
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler

import org.json.JSONObject

class FeedBackViewModel : BaseViewModel() {
    /**
     * Position of the image being uploaded; reset to 0 after the last image or any failure, so the
     * next run starts at the first image.
     */
    private var index: Int = 0
    val imageList = arrayListOf<PictureDataBean>()
    var uploadTokenResBean = ResponseLiveData<GetUploadTokenResBean>()
    var feedBackResBean = ResponseLiveData<BaseBean>()
    /**
     * Set to true once every image is uploaded, or to false on the first failed image.
     */
    var upLoadImageSuccess = MutableLiveData<Boolean>()
    /**
     * Only stored by getUploadToken in the shown code.
     */
    var isUpload : Boolean = false

    fun selectImg(context: FragmentActivity) {
        // At most four images in total: with one already chosen, up to 4 - 1 = 3 more can be
        // picked. The result comes back to the activity under FeedBackAct.REQUEST_CODE.
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(4 - imageList.size)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(2)
                .isPreviewImage(true)
                .isCamera(true)
                .isGif(false)
                .imageFormat(".jpg")
                .imageEngine(GlideEngine.createGlideEngine())
                .isCompress(true)
                .compressQuality(70)
                .isOpenClickSound(false)
                .isEnableCrop(false)
                .withAspectRatio(1, 1)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .forResult(FeedBackAct.REQUEST_CODE)
    }

    fun getUploadToken(isUpload : Boolean) {
        // The flag is stored before the request starts, so it is already set when the token result
        // arrives.
        this.isUpload = isUpload
        launchRequest({
            HttpRequestRepository.getUploadToken(BaseBean())
        }, uploadTokenResBean, false)
    }

    fun feedBackCommit(phone : String? = "",cont : String) {
        // Comma-separated keys of the uploaded images
        var pics : String = ""
        for (i in 0 until imageList.size) {
            // For keys a, b and c the loop builds "a,b,c", adding a comma after every key except
            // the last.
            if (i == imageList.size - 1) {
                pics += imageList[i].key
            } else {
                pics += imageList[i].key
                pics += ","
            }
        }
        val bean : FeedBackCommitReqBean = FeedBackCommitReqBean(pics,phone,cont)
        launchRequest({
            HttpRequestRepository.feedBackCommit(bean)
        }, feedBackResBean, false)
    }

    // Uploads the images one after another, starting at the current index
    fun upLoadImage(key: String? = null, token: String) {
        // imageList must hold at least one image, since imageList[index] is read before any upload
        // runs.
        MyApp.mUploadManager.put(imageList[index].imgPath, key, token,
                object : UpCompletionHandler {
                    override fun complete(resultKey: String?, info: ResponseInfo?, json: JSONObject?) {
                        try {
                            // A null info or json throws here and falls into the catch below, so
                            // it counts as a failure.
                            if (info!!.isOK) {
                                // The stored key comes from the response JSON, not from resultKey.
                                imageList[index].key = json!!.getString("key")
                                index += 1
                                if (index < imageList.size) {
                                    // The next upload starts from inside this callback, reusing
                                    // the same key and token. With three images, index goes 0, 1,
                                    // 2, 3, and since 3 is not below the size of 3, success is
                                    // posted.
                                    upLoadImage(key, token)
                                } else {
                                    upLoadImageSuccess.setValue(true)
                                    index = 0
                                }
                                LogUtil.logd("qiniu Upload Success")
                            } else {
                                upLoadImageSuccess.value = false
                                toast("上传失败")
                                index = 0
                                LogUtil.logd("qiniu Upload fail")
                            }
                        } catch (e: Exception) {
                            // Reached by a null response or a JSON without "key"; it reports
                            // failure the same way as a rejected upload.
                            toast("上传失败")
                            upLoadImageSuccess.setValue(false)
                            index = 0
                        }
                    }
                }, null)
    }

}
