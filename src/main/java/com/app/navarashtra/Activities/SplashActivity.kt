/*
 * Shows a splash layout for a fixed delay and then opens either city selection or the home screen,
 * based on a stored flag. On a launch marked as first-time, it also registers the device for
 * notifications in parallel. A successful server reply stores the returned ids and clears the
 * first-time flag. It then fetches the Firebase token, saves it and hands it to NetworkHelper. The
 * navigation timer does not wait for registration, so the callbacks can finish after the splash
 * has closed.
 */
package com.app.navarashtra.Activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.WindowManager

import com.app.navarashtra.Model.RegisterAppNotificationUserRequest
import com.app.navarashtra.Model.RegisterAppNotificationUserRequestDetails
import com.app.navarashtra.Model.RegisterAppNotificationUserResponse
import com.app.navarashtra.Network.ENavClient
import com.app.navarashtra.Network.NetworkHelper
import com.app.navarashtra.Other.DEVICE_TYPE
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.R
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Delay in milliseconds before leaving the splash: 3000 gives three seconds.
 */
const val SPLASH_TIME_OUT = 3000

class SplashActivity : AppCompatActivity() {

    /**
     * Assigned inside the delayed runnable just before it is used, so the lateinit value is never
     * read unset.
     */
    private lateinit var nextScreenIntent: Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)


        // The flag is cleared only by a response whose status is "1". Any failure or other status
        // leaves it true, so registration runs again on the next launch.
        if(Preferences.isFirstTimeAppOpened(applicationContext)) {
            Log.d("firstTime", "true")
            registerAppNotificationUser()
        }

        // statusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//statuscolor
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.colorPrimary)
        }
//*********************Splash Screen***********************************/
        Handler().postDelayed(Runnable {

            // City selection opens while isCatSelectedFirstTime is false, and HomeActivity opens
            // once it is true.
            if (!Preferences.isCatSelectedFirstTime(applicationContext)) {
                         nextScreenIntent = Intent(this, CitySelectActivity :: class.java)

                      } else {
                       nextScreenIntent = Intent(this, HomeActivity :: class.java)
           }
            startActivity(nextScreenIntent)
            // Finishing removes the splash from the back stack, so pressing back on the next
            // screen does not return here.
            finish()

        }, SPLASH_TIME_OUT.toLong())
    }

    fun registerAppNotificationUser() {
        val androidId = Settings.Secure.getString(applicationContext.getContentResolver(),
            Settings.Secure.ANDROID_ID)

        // The request holds only the device type and the ANDROID_ID value read from the device
        // settings. It is serialized to JSON before sending.
        val req = RegisterAppNotificationUserRequestDetails(DEVICE_TYPE,androidId)
        val jsonString = RegisterAppNotificationUserRequest(req).toJSON()

        ENavClient.api.registerAppNotificationUser(jsonString)
            .enqueue(object : Callback<RegisterAppNotificationUserResponse> {
                override fun onResponse(
                    call: Call<RegisterAppNotificationUserResponse>,
                    response: Response<RegisterAppNotificationUserResponse>
                ) {
                    // body() is null for an unsuccessful HTTP code, and in that case nothing is
                    // stored.
                    val res = response.body()
                    if(res!=null)
                    {
                        val status = res.response.status
                        // The status is compared as the string "1", and any other value leaves
                        // every stored setting as it was.
                        if(status == "1") {
                            Preferences.setFirstTimeAppOpened(applicationContext, false)
                            Preferences.setUserNotifyID(applicationContext,res.response.appRegisterDetails.userNotifyId)
                            Preferences.setNotifyToken(applicationContext,res.response.appRegisterDetails.notifyToken)
                            // The token listener is scoped to this activity, so it is tied to the
                            // activity's lifecycle. The notify ids are saved before the token is
                            // requested.
                            FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(this@SplashActivity,object : OnSuccessListener<InstanceIdResult> {
                                override fun onSuccess(instanceIdResult: InstanceIdResult?){
                                    val newToken = instanceIdResult!!.token
                                    Preferences.setFirebaseToken(applicationContext,newToken)
                                    NetworkHelper.updateFCMToken(applicationContext)

                                    Log.e("newToken", "received")
                                }
                            })

                        }
                    }
                }
                override fun onFailure(call: Call<RegisterAppNotificationUserResponse>, t: Throwable) {
                    // A call that failed without a response is sent again a second later while the
                    // splash still shows; after that, registration runs again on the next launch.
                    Handler().postDelayed({ if (!isFinishing) registerAppNotificationUser() }, 1000)
                }

            })
    }
}
