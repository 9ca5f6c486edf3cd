/*
 * Collects the old, new and confirm passwords, checks them locally, then sends the old and new
 * ones to the change-password API. Validation returns either true or the first failing message,
 * and only true leads to the request. The click handler passes both passwords through toMD5 before
 * changePassword builds the JSON with the stored user id and token. Status "1" shows the server
 * message and closes the screen; any other reply keeps the form open.
 */
package com.app.navarashtra.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.app.navarashtra.Model.ChangePasswordRequest
import com.app.navarashtra.Model.ChangePasswordRequestDetails
import com.app.navarashtra.Model.ChangePasswordResponse
import com.app.navarashtra.Network.ENavClient
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.Other.Validation
import com.app.navarashtra.Other.makeToast
import com.app.navarashtra.Other.networkErrorToast
import com.app.navarashtra.Other.somethingWentWrongToast
import com.app.navarashtra.Other.toMD5
import com.app.navarashtra.R

import kotlinx.android.synthetic.main.activity_change_password.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordActivity : AppCompatActivity() {

    private lateinit var back : ImageView
    private lateinit var title : TextView
    /**
     * True while the new-password field shows plain text; each tap on showHidePass flips it
     * together with the icon and input type. Only ed_newpassword is affected.
     */
    private var hide =false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        back= findViewById<View>(R.id.toolbar).findViewById(R.id.back)
        title = findViewById<View>(R.id.toolbar).findViewById(R.id.tvTitle)
        title.text="Change Password"

        back.setOnClickListener {
            super.onBackPressed()
        }


        findViewById<ImageView>(R.id.showHidePass)!!.setOnClickListener {
            if (!hide) {
                findViewById<ImageView>(R.id.showHidePass)!!.setImageResource(R.drawable.ic_password_show)
                findViewById<EditText>(R.id.ed_newpassword)!!.inputType = InputType.TYPE_CLASS_TEXT// show password
                hide = true
            }else{
                findViewById<ImageView>(R.id.showHidePass)!!.setImageResource(R.drawable.ic_password_hide)
                findViewById<EditText>(R.id.ed_newpassword)!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD //for hide password
                hide =false
            }
        }

        findViewById<Button>(R.id.button)!!.setOnClickListener {
            val oldPass = ed_oldPassword!!.text.toString()
            val newPass = ed_newpassword!!.text.toString()
            val confPass = ed_confirmpassword!!.text.toString()

            val validObj = performValidation(oldPass, newPass, confPass)
            if (validObj is Boolean) {
                // The argument order matches the signature, with the new password first; the
                // confirm value is only compared and is never sent.
                changePassword(newPass.toMD5(), oldPass.toMD5())
            } else {
                // performValidation returns either true or a String, so this cast holds in every
                // non-Boolean case.
                validObj as String
                validObj.makeToast(applicationContext)
            }
        }
    }

    private fun changePassword(newPass: String?, oldPass: String?) {
        val userId = Preferences.getUserId(applicationContext)
        // A missing token and null passwords are sent as empty strings rather than stopping the
        // request.
        val cpToken = Preferences.getCPToken(applicationContext) ?: ""

        val requestJson =
            ChangePasswordRequest(ChangePasswordRequestDetails(userId.toString(), newPass ?: "", oldPass ?: "",cpToken)).toJSON()

        ENavClient.api.changePassword(requestJson).enqueue(object :
            Callback<ChangePasswordResponse> {
            override fun onFailure(call: Call<ChangePasswordResponse>, t: Throwable) {
                networkErrorToast(applicationContext)
            }

            override fun onResponse(
                call: Call<ChangePasswordResponse>,
                response: Response<ChangePasswordResponse>
            ) {
                val body = response.body()
                // A null body, as Retrofit gives for an unsuccessful HTTP status, shows a generic
                // toast. The form stays open in every case except status "1".
                if (body != null) {
                    if (body.response.status == "1") {
                        body.response.message.makeToast(applicationContext)
                        finish()
                    } else {
                        body.response.message.makeToast(applicationContext)
                    }
                } else {
                    somethingWentWrongToast(applicationContext)
                }
            }

        })

    }

    /**
     * Checks run in order and the first failure wins, so an old password failing isValidPassword
     * is reported before a blank new one. Both isValidPassword checks share the same message, and
     * the return is only ever true or a String.
     */
    private fun performValidation(oldPass: String, newPass: String, confPass: String): Any? {
        when {
            oldPass.isBlank() -> return "Please enter old password"
            !Validation.isValidPassword(oldPass) -> return "Password should contain at least 8 characters"

            newPass.isBlank() -> return "Please enter new password"
            !Validation.isValidPassword(newPass) -> return "Password should contain at least 8 characters"
            confPass.isBlank() -> return "Please confirm password"
            newPass != confPass -> return "New and Confirm Passwords do not match"
        }
        return true
    }
}
