package com.app.navarashtra.Fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.navarashtra.Activities.CitizenJournalismActivity
import com.app.navarashtra.Other.createScaledBitmap
import com.app.navarashtra.Other.somethingWentWrongToast
import com.app.navarashtra.R
import kotlinx.android.synthetic.main.fragment_upload_pic.view.*
import java.io.File
import java.io.FileOutputStream

const val FILE_PROVIDER_AUTHORITY = "com.app.navarashtra"
const val TEMP_FILES = "temp"
const val REQUEST_IMAGE_CAPTURE = 1

class UploadPicFragment : Fragment() {
    /**
     * This fragment allows the user to select an image from gallery.
     * fragment_upload_pic.xml is being used
     */
    private lateinit var rootView: View
    private lateinit var activityVal: Activity

    /**
     * URI to store files(Image) selected by user
     */
    private var mTempFilePath: Uri? = null

    /**
     * onCreateView is responsible for initializing the views for
     * Fragment when it is called by an activity
     * @param inflater - used to inflate XML layouts
     * @param container - parent view this fragment is inflated into
     * @param savedInstanceState - If the fragment is being re-created from
     * a previous saved state, this is the state
     * @return a View, representing the view of this fragment's layout
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_upload_pic, container, false)
        // The host must be a CitizenJournalismActivity, otherwise this cast throws
        // ClassCastException.
        activityVal = activity as CitizenJournalismActivity

        // on click listener
        rootView.addImg.setOnClickListener {
            pickPhoto()
        }

        return rootView
    }

    /**
     * Choose a photo from gallery
     */
    fun pickPhoto() {

        // Create an intent to get photo from gallery
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"

        //  create a file to store the Image (createImageUri keeps its path in mTempFilePath) and
        //  send its FileProvider uri as extra to the intent
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri())

        // start the activity
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)
    }

    /**
     * Null until a pick succeeds. A later pick that fails resets it to null.
     */
    fun getImgUri(): Uri? {
        return imgUri
    }

    /**
     * This function creates empty image file
     * @return FileProvider uri of the created imageFile
     */
    fun createImageUri(): Uri? {
        // createTempFile picks a unique "image_…jpg" name, so repeated picks never overwrite each
        // other.
        val tempFile = File.createTempFile("image_", ".jpg",
                                           activityVal.getExternalFilesDir(TEMP_FILES))

        // return a FileProvider Uri for tempFile
        return if (tempFile != null) {
            mTempFilePath = Uri.parse(tempFile.absolutePath)
            try {
                // Get URI for image using FileProvider
                FileProvider.getUriForFile(
                        activityVal.applicationContext,
                        FILE_PROVIDER_AUTHORITY,
                        tempFile
                )
            } catch (e: IllegalArgumentException) {
                // getUriForFile throws this when the file lies outside the paths configured for
                // FILE_PROVIDER_AUTHORITY. The caller then gets a null extra.
                null
            } catch (t: Exception) { // Also, Catch any error
                null
            }
        } else {
            null
        }
    }

    /**
     * To move the file to the app's pictures directory and return it's uri
     * @return - Resulting Uri, which is the locator of the fileUri file(saved at app_files/Pictures dir)
     */
    fun getImageUri(fullTempFileUri: Uri?, fileUri: Uri?): Uri? {
        // The picker's returned uri wins over the temp uri. When both are null, nothing is copied.
        val filePath = fileUri ?: fullTempFileUri ?: return null
        try {
            var tempBaseFile: File

            // get the storage directory of the app to move the file to
            val appBaseDir = activityVal.getExternalFilesDir(Environment.DIRECTORY_PICTURES).absolutePath

            // Based upon the scheme, find out the type
            when  {
                // if uri has a scheme (e.g. content),
                // then filePath is not a full data path yet, create a file and store there
                filePath.scheme != null -> {
                    // A uri with a scheme is decoded through the content resolver, passed to
                    // createScaledBitmap with 256f bounds, and re-encoded as JPEG at quality 100
                    // into a new temp file.
                    val bitmap = MediaStore.Images.Media.getBitmap(activityVal.contentResolver, filePath)
                    val scaledImage = bitmap.createScaledBitmap(256f ,256f)
                    tempBaseFile = File.createTempFile("image", ".jpg", activityVal.getExternalFilesDir(TEMP_FILES))
                    val fos = FileOutputStream(tempBaseFile)
                    scaledImage.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.close()
                }

                // Here filePath is not a content Uri
                else -> {
                    // With no scheme, the uri's path is treated as a plain file path and used
                    // directly.
                    tempBaseFile = File(filePath.path)
                }
            }

            /*
              create a file where we will move tempBaseFile
              It requires a directory and then the name to write to file
             */

            // Filename is original file's name
            val filename = tempBaseFile.name

            // name to write file
            val actualFile = File(appBaseDir, filename)

            // write bytes to file named actualFile
            actualFile.writeBytes(tempBaseFile.readBytes())

            // The copy in the Pictures directory keeps the temp file's name, so this uri's last
            // segment is that name.
            val actualFileUri = Uri.fromFile(actualFile)
            // We have created a file, with file uri as actualFileUri

            // Delete previous files
            // mTempFilePath is null when this fragment was recreated while the picker was open.
            val tempFile = mTempFilePath?.let { File(it.path) }
            // In the no-scheme branch tempBaseFile is the source file itself, so this deletes the
            // original after copying.
            if (tempBaseFile.exists()) {
                tempBaseFile.delete()
            }
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete()
            }

            return actualFileUri

        } catch (t: Exception) {
            // Any failure returns null. The caller shows a toast for it.
            return null
        }
    }

    private var imgUri: Uri? = null

    /**
     * Called by android i.e. when an intent returns value(result)
     * @param requestCode - The integer request code originally
     * supplied to startActivityForResult(), allowing you to identify who this result came from.
     * @param resultCode - The integer result code returned by the
     * child activity through its setResult().
     * @param data - An Intent, which can return result data(image) to the caller (various data can
     * be attached to Intent "extras").
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful result for this request code is handled. A cancelled pick leaves
            // imgUri unchanged.
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                imgUri = getImageUri(mTempFilePath, data?.data)
                if (imgUri != null) {
                    // The label shows the copied file's name taken from the uri's last path
                    // segment.
                    rootView.findViewById<TextView>(R.id.addImg).text = "Photo File Name - " + imgUri?.lastPathSegment
                    rootView.findViewById<TextView>(R.id.addImg).setTextColor(Color.BLUE)
                    Log.d("imgUri", imgUri?.path)
                } else {
                    somethingWentWrongToast(activityVal.applicationContext)
                }
            }
        }
    }
}
