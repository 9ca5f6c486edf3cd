/*
 * Asks for an email, checks it locally and posts it to the forgot-password API. Only status "1"
 * closes the screen, after showing the server message as a long toast. Other statuses show the
 * message briefly and keep the form. A null body gives a generic toast, and a network failure
 * gives a network-error toast.
 */
package com.app.navarashtra.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.app.navarashtra.Model.ForgotPasswordRequest
import com.app.navarashtra.Model.ForgotPasswordRequestDetails
import com.app.navarashtra.Model.ForgotPasswordResponse
import com.app.navarashtra.Network.ENavClient
import com.app.navarashtra.Other.Validation
import com.app.navarashtra.Other.makeToast
import com.app.navarashtra.Other.networkErrorToast
import com.app.navarashtra.Other.somethingWentWrongToast
import com.app.navarashtra.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        findViewById<Button>(R.id.btnreset).setOnClickListener {
            val email = findViewById<EditText>(R.id.ed_email).text.toString()
            // performValidation yields true or a message String, so the Boolean branch sends the
            // request and any other value is shown as a toast.
            val validObj = performValidation(email)
            if (validObj is Boolean) {
                forgotPassword(email)
            } else {
                validObj as String
                validObj.makeToast(applicationContext)
            }
        }
    }

    private fun forgotPassword(email: String) {
        val requestJson =
            ForgotPasswordRequest(ForgotPasswordRequestDetails(email)).toJSON()

        ENavClient.api.forgotPassword(requestJson).enqueue(object : Callback<ForgotPasswordResponse> {
            override fun onFailure(call: Call<ForgotPasswordResponse>, t: Throwable) {
                networkErrorToast(applicationContext)
            }

            override fun onResponse(
                call: Call<ForgotPasswordResponse>,
                response: Response<ForgotPasswordResponse>
            ) {
                val body = response.body()
                if (body != null) {
                    if (body.response.status == "1") {
                        // The toast is shown before finish and uses the application context, so it
                        // stays on screen after the activity closes.
                        body.response.message.makeToast(applicationContext, Toast.LENGTH_LONG)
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
     * A blank email is reported before a malformed one; an email that passes both checks returns
     * true.
     */
    private fun performValidation(email: String): Any? {
        when {
            email.isBlank() -> return "Please enter email id"
            !Validation.isValidEmail(email) -> return "Please enter valid email id"
        }
        return true
    }
}
