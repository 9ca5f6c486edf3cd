/*
 * Lets a signed-in user send a story with one photo or one video attached. Choosing a tab sets
 * uploadType ("2" for video, "1" for photo) and opens a gallery picker. onActivityResult turns the
 * picked item into a local file URI held in fileUri: photos go through getImageUri on the main
 * thread, and videos go through copyVideoFromGallery on a background thread. mTempFilePath is
 * shared between the create*Uri helpers and the result handling, which reads the temp file it
 * names and deletes it. Submitting validates the email, phone and story, then posts a multipart
 * request of JSON details plus the file, and closes the activity when the server reports status 1.
 */
package com.app.navarashtra.Activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.app.navarashtra.Fragments.REQUEST_IMAGE_CAPTURE
import com.app.navarashtra.Model.CitizenDataRequest
import com.app.navarashtra.Model.CitizenDataRequestDetails
import com.app.navarashtra.Model.CitizenDataResponse
import com.app.navarashtra.Network.ENavClient
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.Other.Validation
import com.app.navarashtra.Other.createScaledBitmap
import com.app.navarashtra.Other.disableUserInteraction
import com.app.navarashtra.Other.enableUserInteraction
import com.app.navarashtra.Other.makeToast
import com.app.navarashtra.Other.networkErrorToast
import com.app.navarashtra.Other.somethingWentWrongToast
import com.app.navarashtra.R

import kotlinx.android.synthetic.main.activity_citizen_journalism.*

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Request code passed to startActivityForResult by loadVideoFromGallery and matched in
 * onActivityResult.
 */
const val RESULT_LOAD_VIDEO = 1000
/**
 * Upper bound in bytes for a picked video, checked both on the descriptor length in
 * onActivityResult and on the bytes read in copyVideoFromGallery.
 */
const val MAX_VIDEO_SIZE = 5 * 1024 * 1024

class CitizenJournalismActivity : AppCompatActivity() {

    private lateinit var tabLayout: TabLayout
    var fileUri: Uri? = null
    /**
     * Sent to the server as uploadType. It stays empty until the user taps a tab.
     */
    private  var uploadType  = ""
    private lateinit var photoTab: TabLayout.Tab
    private lateinit var videoTab: TabLayout.Tab
    private lateinit var submit: Button
    private var fragment: Fragment? = null
    private lateinit var title: TextView
    private lateinit var back: ImageView
    private var frameLayout: FrameLayout? = null
    private var mTempFilePath: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_citizen_journalism)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        initializeViews()

        // title and back are looked up inside the toolbar view, not across the whole layout.
        title = findViewById<View>(R.id.toolbar).findViewById(R.id.title)
        back = this.findViewById<View>(R.id.toolbar).findViewById(R.id.back)
        title.text = "सिटीजन जर्नलिज्म"
        back.setOnClickListener {
            onBackPressed()
        }
        val emailID= findViewById<EditText>(R.id.ed_email)
        // Removing the key listener stops the field from being typed into, so the email always
        // matches the one stored in Preferences.
        emailID.keyListener = null
        emailID.setText(Preferences.getEmailId(applicationContext))
        // The video tab is added first so that it has position 0 and the photo tab has position 1.
        // The when branches in the listener depend on these positions.
        videoTab = tabLayout.newTab()
        videoTab.setIcon(R.drawable.ic_selectedvideo)
        videoTab.setText("Upload Video")
        tabLayout.addTab(videoTab)
        photoTab = tabLayout.newTab()
        photoTab.setIcon(R.drawable.ic_uploadpic)
        photoTab.setText("Upload Photo")
        tabLayout.addTab(photoTab)

        btnsubmit.setOnClickListener {

            val email = findViewById<EditText>(R.id.ed_email).text.toString()
            val phoneNo = findViewById<EditText>(R.id.ed_mobileNumber).text.toString()
            val story = findViewById<EditText>(R.id.ed_story).text.toString()

            // performValidation returns true only when every field passes and a message String
            // otherwise, so the Boolean branch is the only path that submits.
            when (val validResponse = performValidation(email, phoneNo, story)) {
                is Boolean -> callCitizenJournalismScript(email, phoneNo, story)
                else -> (validResponse as String).makeToast(applicationContext)
            }

        }

        // The listener is registered after both tabs are added, so the automatic selection of the
        // first tab does not open a picker. A picker opens only when the user taps a tab.
        tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        fileName.text = "add video"
                        fileName.setTextColor(Color.BLACK)
                        uploadType = "2"
                        loadVideoFromGallery()
                        videoTab.setIcon(R.drawable.ic_selectedvideo)
                        photoTab.setIcon(R.drawable.ic_uploadpic)
                    }
                    1 -> {
                        fileName.text = "add photo"
                        fileName.setTextColor(Color.BLACK)
                        uploadType = "1"
                        pickPhoto()
                        videoTab.setIcon(R.drawable.ic_uploadvideo)
                        photoTab.setIcon(R.drawable.ic_selectedpic)
                    }

                }
            }

            // Tapping the tab that is already selected repeats the same steps, so the user can
            // pick a different file of the same kind. Because the video tab starts selected, the
            // first tap on it lands here.
            override fun onTabReselected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        fileName.text = "add video"
                        fileName.setTextColor(Color.BLACK)
                        uploadType = "2"
                        loadVideoFromGallery()
                        videoTab.setIcon(R.drawable.ic_selectedvideo)
                        photoTab.setIcon(R.drawable.ic_uploadpic)
                    }
                    1 -> {
                        fileName.text = "add photo"
                        fileName.setTextColor(Color.BLACK)
                        uploadType = "1"
                        pickPhoto()
                        videoTab.setIcon(R.drawable.ic_uploadvideo)
                        photoTab.setIcon(R.drawable.ic_selectedpic)
                    }

                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })

    }

    private fun initializeViews() {
        tabLayout = findViewById(R.id.tabs)
        submit = findViewById(R.id.btnsubmit)
    }

    /**
     * The loader is shown first and hidden again on every outcome: success, error status, null
     * body, network failure, and no file chosen.
     */
    private fun callCitizenJournalismScript(email: String, phone: String, story: String) {
        showLoader()
        val userId = Preferences.getUserId(applicationContext)
        val cpToken = Preferences.getCPToken(applicationContext)?: ""

        fileUri?.let {
            // fileUri always comes from Uri.fromFile, so its path is a plain file system path.
            val file = File(fileUri?.path)

            // The MIME type comes from the file extension. For example, ".../video123.mp4" gives
            // "mp4" and then "video/mp4", and saved photos end in .jpg and give "image/jpeg".
            val extension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString())
            val mime = MimeTypeMap.getSingleton()
            val type = mime.getMimeTypeFromExtension(extension)

            val citizenFile = RequestBody.create(MediaType.parse(type), file)
            // The file is sent under the part name "citizen_file", keeping its own file name.
            val citizenFileBody = MultipartBody.Part.createFormData("citizen_file", file.name, citizenFile)
            val citizenRequestDetails = CitizenDataRequestDetails(
                    email = email,
                    mobile = phone,
                    detailDesc = story,
                    userId = userId.toString(),
                    cpToken = cpToken,
                    uploadType = uploadType
            )
            val citizenRequest = CitizenDataRequest(citizenRequestDetails)
            val jsonString = citizenRequest.toJSON()
            // The form details travel as a text/plain part holding the JSON string, alongside the
            // file part.
            val citizenRequestBody = RequestBody.create(MediaType.parse("text/plain"), jsonString)

            ENavClient.imageApi.citizenJournalism(citizenRequestBody, citizenFileBody).enqueue(object : Callback<CitizenDataResponse> {
                override fun onResponse(call: Call<CitizenDataResponse>, response: Response<CitizenDataResponse>) {
                    hideLoader()
                    val citizenResponse = response.body()
                    if (citizenResponse != null) {
                        // Status 1 shows the server message and closes the screen. Any other
                        // status shows the message and leaves the form filled so the user can
                        // retry.
                        if (citizenResponse.response.status == 1) {
                            citizenResponse.response.message.makeToast(applicationContext)
                            finish()
                        } else {
                            citizenResponse.response.message.makeToast(applicationContext)
                        }
                    } else {
                        somethingWentWrongToast(applicationContext)
                    }
                }

                override fun onFailure(call: Call<CitizenDataResponse>, t: Throwable) {
                    hideLoader()
                    networkErrorToast(applicationContext)
                }
            })
        } ?: run {
            hideLoader()
            "Add atleast one image/video".makeToast(applicationContext)
        }
    }

    /**
     * The checks run in order and the first failure wins. For example, a blank email with a blank
     * phone yields only "Please enter email id". The return type is Any so it can carry either a
     * String or true.
     */
    private fun performValidation(email: String, phone: String, story: String): Any = when {

        email.isBlank() -> "Please enter email id"
        !Validation.isValidEmail(email) -> "Please enter valid email id"
        phone.isBlank() -> "Please enter phone no."
        !Validation.isValidPhoneNo(phone) -> "Please enter valid phone no."
        story.isBlank() -> "Please enter story"
        else -> true
    }

    /**
     * Interaction with the window is disabled while the request is in flight, so submit cannot be
     * pressed twice. hideLoader reverses both steps.
     */
    private fun showLoader() {
        progress.visibility = View.VISIBLE
        window.disableUserInteraction()
    }

    private fun hideLoader() {
        progress.visibility = View.GONE
        window.enableUserInteraction()
    }

    /**
     * The chosen image comes back in onActivityResult under REQUEST_IMAGE_CAPTURE. createImageUri
     * also records mTempFilePath, which getImageUri deletes later.
     */
    fun pickPhoto() {
        val photoPickerIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        photoPickerIntent.type = "image/*"
        photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri())
        startActivityForResult(photoPickerIntent, REQUEST_IMAGE_CAPTURE)
    }

    /**
     * Creates an empty .jpg in the app's external "temp" folder and stores its path in
     * mTempFilePath. It returns a FileProvider content URI for authority "com.app.navarashtra", or
     * null if that URI cannot be made.
     */
    fun createImageUri(): Uri? {
        val image = File.createTempFile(
            "image_",
            ".jpg",
            this.getExternalFilesDir("temp")
        )
        if (image != null) {
            mTempFilePath = Uri.parse(image.absolutePath)
            return try {
                FileProvider.getUriForFile(applicationContext, "com.app.navarashtra", image)
            } catch (e: IllegalArgumentException) {
                null
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    fun getImageUri(fileUri: Uri?, fileUri2: Uri?): Uri? {
        var uri = fileUri
        if (fileUri2 != null) {
            uri = fileUri2
        }
        if (uri != null) {
            try {
                val imgFilePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                val path = imgFilePath.absolutePath
                // Plain paths inside the temp folder are used as they are; content URIs are decoded, scaled and saved to a temp file
                val file = if (uri.scheme == null) {
                    val localFile = File(uri.path)
                    // Canonical paths are compared, so a path that uses ".." to leave the temp
                    // folder is refused.
                    if (!isInsideDir(localFile, this.getExternalFilesDir("temp"))) {
                        return null
                    }
                    localFile
                } else {
                    val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
                    // Content URIs are decoded to a Bitmap and passed through
                    // createScaledBitmap(400F, 400F) before saving, then written as JPEG at
                    // quality 100.
                    val scaledBitmap = bitmap.createScaledBitmap(400F, 400F)
                    val file = File.createTempFile("image", ".jpg", this.getExternalFilesDir("temp"))
                    val fos = FileOutputStream(file)
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.close()
                    file
                }
                val fileName = file.name
                // The copy keeps the temp file's name. For example, temp/image123.jpg becomes
                // Pictures/image123.jpg.
                val destFile = File(path, fileName)
                destFile.writeBytes(file.readBytes())
                val uri = Uri.fromFile(destFile)
                // mTempFilePath is null when this activity was recreated while the picker was open.
                val tempFile = mTempFilePath?.let { File(it.path) }
                // Once the copy exists, both the working file and the picker's temp file are
                // removed, leaving only the copy in Pictures.
                if (file.exists()) {
                    file.delete()
                }
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete()
                }
                return uri
            } catch (e: Exception) {
                return null
            }
        }
        return null
    }

    /**
     * The trailing separator stops a sibling folder with the same prefix from matching. For
     * example, ".../temp2/x.jpg" does not start with ".../temp/". A null folder gives false.
     */
    private fun isInsideDir(file: File, dir: File?): Boolean {
        if (dir == null) {
            return false
        }
        val basePath = dir.canonicalPath + File.separator
        return file.canonicalPath.startsWith(basePath)
    }

    fun loadVideoFromGallery() {
        val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        )
        intent.type = "video/*"
        // createVideoUri is called only for its side effect of setting mTempFilePath; its URI is
        // not handed to the picker.
        createVideoUri()
        startActivityForResult(intent, RESULT_LOAD_VIDEO)
    }

    /**
     * Runs on a background thread and posts UI changes through runOnUiThread. It copies the picked
     * video into a new .mp4 under the app's Movies folder. On success or size rejection it passes
     * the Uri or the message String to complete and also returns that same value.
     */
    fun copyVideoFromGallery(uri: Uri, complete: (Any) -> Unit): Any? {
        try {

            runOnUiThread {
                progress.visibility = View.VISIBLE
            }

            val inputVideoBytes: ByteArray
            // The temp file is read directly only when the URI comes from this app's FileProvider
            // authority and a temp path is known; otherwise the content resolver is used. Two
            // streams are opened on the same source: one is read fully to measure the size, and
            // the other is kept for the copy.
            val inputVideoStream: InputStream = if ((uri.authority == "com.app.navarashtra") && (mTempFilePath != null)) {
                val videoFileStream = FileInputStream(File(mTempFilePath!!.path))
                val inputStream = FileInputStream(File(mTempFilePath!!.path))
                inputVideoBytes = inputStream.readBytes()
                inputStream.close()
                videoFileStream

            } else {
                val videoFileStream: InputStream = contentResolver.openInputStream(uri)!!
                val inputStream = contentResolver.openInputStream(uri)
                inputVideoBytes = inputStream!!.readBytes()
                inputStream.close()
                videoFileStream
            }

            val videoUri = Uri.fromFile(File.createTempFile("video", ".mp4", this.getExternalFilesDir(Environment.DIRECTORY_MOVIES)))
            Log.d("Video size: ", "${inputVideoBytes.size / 1024} KB")
            // MAX_VIDEO_SIZE = 5 * 1024 * 1024 = 5,242,880 bytes. The length was already checked in
            // onActivityResult; this check is on the bytes actually read.
            if (inputVideoBytes.size <= MAX_VIDEO_SIZE) {
                val videoUriFileOutputStream = FileOutputStream(videoUri.path)
                videoUriFileOutputStream.write(inputVideoStream.readBytes())
                videoUriFileOutputStream.close()
                inputVideoStream.close()
                // After the copy, the empty temp file made by createVideoUri is deleted.
                if (mTempFilePath != null) {
                    val videoUriFile = File(mTempFilePath!!.path)
                    if (videoUriFile.exists()) {
                        videoUriFile.delete()
                    }
                }

                complete(videoUri)
                return videoUri
            } else {
                inputVideoStream.close()
                complete("Max video size exceeded")
                return "Max video size exceeded"
            }
        } catch (ex: IOException) {
            // Returns the exception's message, or a fallback text when the message is null.
            return ex.message ?: "Media not found, Try again!"
        } catch (e: Exception) {
            return e.message ?: "Media not found, Try again!"
        }
    }

    fun createVideoUri(): Uri? {
        val image = File.createTempFile(
                "video",
                ".mp4",
                this.getExternalFilesDir("temp")
        )
        mTempFilePath = Uri.fromFile(image)
        return try {
            FileProvider.getUriForFile(applicationContext, "com.app.navarashtra", image)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK, such as a cancelled picker, are ignored, and fileUri keeps
        // its earlier value.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_IMAGE_CAPTURE -> {
                    // REQUEST_IMAGE_CAPTURE is used by pickPhoto and RESULT_LOAD_VIDEO by
                    // loadVideoFromGallery. These codes must stay in step.
                    fileUri = getImageUri(mTempFilePath, data?.data)
                    // A null result from getImageUri resets the label and shows the generic error
                    // toast.
                    if (fileUri != null) {
                        fileName.text = "Photo File Name - ${fileUri?.lastPathSegment}"
                        fileName.setTextColor(Color.BLUE)
                        Log.d("imgUri", fileUri?.path)

                    } else {
                        fileName.text = "add photo"
                        fileName.setTextColor(Color.BLACK)
                        somethingWentWrongToast(applicationContext)

                    }


                }

                RESULT_LOAD_VIDEO -> {
                    if (data?.data != null) {
                        val uri = data.data!!

                        try {
                            // Reading the length from the asset descriptor lets an oversized video
                            // be refused before any bytes are copied. For example, a 6 MB file of
                            // 6,291,456 bytes is over the limit and only shows the toast.
                            val asset = contentResolver.openAssetFileDescriptor(uri, "r")
                            val size = asset?.length!!
                            Log.d("Video uri", uri.lastPathSegment)
                            Log.d("video size", size.toString())
                            if (size > MAX_VIDEO_SIZE) {
                                "Max video size exceeded".makeToast(applicationContext)
                                fileName.text = "add video"
                                fileName.setTextColor(Color.BLACK)
                            } else {

                                // The copy runs off the main thread. The callback switches back to
                                // the UI thread to hide the progress bar and, on success, to store
                                // fileUri.
                                AsyncTask.execute {
                                    copyVideoFromGallery(uri) {
                                        runOnUiThread {
                                            progress.visibility = View.GONE
                                            when (it) {
                                                is Uri -> {
                                                    fileUri = it
                                                    fileName.text = "Video File Name - ${it.lastPathSegment}"
                                                    fileName.setTextColor(Color.BLUE)
                                                    Log.d("Video uri", fileUri?.lastPathSegment)
                                                }
                                                is String -> {
                                                    fileName.text = "add video"
                                                    fileName.setTextColor(Color.BLACK)
                                                    Toast.makeText(applicationContext, it, Toast.LENGTH_SHORT).show()
                                                }
                                            }

                                        }
                                    }

                                }
                            }
                        } catch (e: FileNotFoundException) {
                            // Reached when openAssetFileDescriptor cannot open the picked URI; the
                            // label is reset and the exception message is shown.
                            fileName.text = "add video"
                            fileName.setTextColor(Color.BLACK)
                            e.message.toString().makeToast(applicationContext)
                        }

                    }
                }
            }
        }

    }

}
