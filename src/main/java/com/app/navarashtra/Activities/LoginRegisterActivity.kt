/*
 * A screen that switches between a login form and a registration form using two tabs, and sends
 * the active form's input to the server through one shared action button. The current form is held
 * in `fragment`, which each tab selection replaces, and the button's label decides which cast and
 * which validation run on a click. Validation returns either true or a message string, and only on
 * true is the password hashed with toMD5 and the request enqueued. A reply with status "1" counts
 * as success: registration closes the screen, while login stores the user details in Preferences
 * and opens the next screen.
 */
package com.app.navarashtra.Activities

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast

import com.app.navarashtra.Fragments.LoginFragment
import com.app.navarashtra.Fragments.RegisterFragment
import com.app.navarashtra.Model.LoginRequest
import com.app.navarashtra.Model.LoginRequestDetails
import com.app.navarashtra.Model.LoginResponse
import com.app.navarashtra.Model.RegisterRequest
import com.app.navarashtra.Model.RegisterRequestDetails
import com.app.navarashtra.Model.RegisterResponse
import com.app.navarashtra.Network.ENavClient
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.Other.Validation
import com.app.navarashtra.Other.makeToast
import com.app.navarashtra.Other.networkErrorToast
import com.app.navarashtra.Other.somethingWentWrongToast
import com.app.navarashtra.Other.toMD5
import com.app.navarashtra.R

import kotlinx.android.synthetic.main.activity_login_register.*

import retrofit2.Call
import retrofit2.Response

class LoginRegisterActivity : AppCompatActivity() {

    /**
     * Read from the launching intent; it decides which screen a successful login opens.
     */
    private var fromCitizenJournalism = false
    /**
     * Must always match the form on screen, because the button handler casts it by btnAction's
     * text. loadFirstFragment sets it before any click is possible, and each tab selection
     * replaces it, so the label and the fragment have to be changed together.
     */
    private lateinit var fragment : Fragment

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_register)

        fromCitizenJournalism = intent.getBooleanExtra("FROM_CITIZEN_JOURNALISM", false)

        var loginTab = simpleTabLayout.newTab()
        loginTab.text = "Login"
        simpleTabLayout.addTab(loginTab)

        var registerTab = simpleTabLayout.newTab()
        registerTab.text = "Register"
        simpleTabLayout.addTab(registerTab)

        // Shows the login form at startup so `fragment` is initialised before the button listener
        // can run.
        loadFirstFragment()

        btnAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The label is the only record of which form is active. The string must equal the
                // one set in onTabSelected and loadFirstFragment exactly; otherwise the register
                // branch runs and casts the fragment to RegisterFragment.
                if (btnAction.text == "LOGIN") {

                    val loginFragment = fragment as LoginFragment
                    val email = loginFragment.getEmailId()
                    val password = loginFragment.getPassword()

                    val validation = performLoginValidation(email, password)
                    // The validators return only true or a String, so any Boolean means every
                    // check passed and the else branch always holds a message.
                    if(validation is Boolean){
                        login(email, password.toMD5())
                    } else {
                        val message = validation as String
                        message.makeToast(applicationContext)
                    }

                } else {

                    val registerFragment = fragment as RegisterFragment
                    val name = registerFragment.getName()
                    val email = registerFragment.getEmailId()
                    val phone = registerFragment.getPhone()
                    val password = registerFragment.getPassword()
                    val confirmPassword = registerFragment.getConfirmPassword()

                    val validation = performRegisterValidation(name, email, phone, password, confirmPassword)
                    if(validation is Boolean){
                        // The plain password is compared with confirmPassword during validation,
                        // before hashing; only the hash goes into the request.
                        register(name, email, phone, password.toMD5())
                    } else {
                        val message = validation as String
                        message.makeToast(applicationContext)
                    }
                }
            }
        })

        simpleTabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                // Positions follow the order the tabs were added in onCreate (0 login, 1
                // register); any other position does nothing.
                when (tab.position) {
                    0 -> {
                        // A new instance is created on each selection, so text typed before
                        // switching tabs is not kept.
                        fragment = LoginFragment()
                        loadFragment(fragment)
                        btnAction.text = "LOGIN"
                        txt_forgotpassword.visibility = View.VISIBLE
                    }
                    1 -> {
                        fragment = RegisterFragment()
                        loadFragment(fragment)
                        btnAction.text = "REGISTER"
                        // INVISIBLE rather than GONE keeps the link's space in the layout while
                        // hiding it.
                        txt_forgotpassword.visibility = View.INVISIBLE
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        txt_forgotpassword.setText("FORGOT PASSWORD ?")
        onClick_forgotpassword()

    }

    /**
     * Replaces whatever is in rootframelayout. Nothing is added to the back stack, so Back leaves
     * this screen instead of returning to the previous tab.
     */
    private fun loadFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.rootframelayout, fragment)
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.commit()
    }

    private fun loadFirstFragment() {

        fragment = LoginFragment()
        loadFragment(fragment)
        btnAction.text = "LOGIN"
        txt_forgotpassword.visibility = View.VISIBLE

    }

    private fun onClick_forgotpassword() {

        txt_forgotpassword.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(applicationContext, ForgotPasswordActivity::class.java)
                startActivity(intent)
            }
        })
    }

    /**
     * A null password hash is sent as an empty string.
     */
    private fun register(name: String, email: String, phone: String, password: String?) {

        val request =
            RegisterRequest(RegisterRequestDetails(name, email, phone, password ?: ""))

        ENavClient.api.register(request.toJSON()).enqueue(object :
            retrofit2.Callback<RegisterResponse> {
            override fun onResponse(
                call: Call<RegisterResponse>,
                response: Response<RegisterResponse>
            ) {

                // Retrofit gives a null body for unsuccessful HTTP codes or an empty body, and
                // both cases show the generic error toast.
                val registerResponse = response.body()
                if (registerResponse != null) {

                    // Status "1" is success: the server message is shown as a long toast and the
                    // screen closes, returning to whatever opened it. Any other status keeps the
                    // form open for another try.
                    if (registerResponse.response.status == "1") {
                        val message = registerResponse.response.message
                        message.makeToast(applicationContext, Toast.LENGTH_LONG)
                        finish()

                    } else {
                        val message = registerResponse.response.message
                        message.makeToast(applicationContext)
                    }

                } else {
                    somethingWentWrongToast(applicationContext)
                }

            }

            // Runs for transport failures such as no connection, not for server error codes, which
            // arrive in onResponse.
            override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {

                networkErrorToast(applicationContext)
            }
        })
    }

    private fun login(email: String, password: String?) {

        val request =
            LoginRequest(LoginRequestDetails(email,password ?: ""))

        ENavClient.api.login(request.toJSON()).enqueue(object : retrofit2.Callback<LoginResponse>{

            override fun onResponse(
                call: Call<LoginResponse>,
                response: Response<LoginResponse>
            ) {

                val loginResponse = response.body()
                if (loginResponse != null) {

                    if (loginResponse.response.status == "1") {

                        // The session fields are stored before navigating, so the next screen
                        // already finds the user logged in.
                        Preferences.setLoggedIn(applicationContext, true)
                        Preferences.setUserID(applicationContext, loginResponse.response.userDetails.userId)
                        Preferences.setCPToken(applicationContext, loginResponse.response.userDetails.cpToken)
                        Preferences.setUserName(applicationContext, loginResponse.response.userDetails.name)
                        Preferences.setEmailId(applicationContext, loginResponse.response.userDetails.email)


                        val message = loginResponse.response.message
                        message.makeToast(applicationContext)

                        var intent : Intent
                        // From citizen journalism, this screen finishes and a
                        // CitizenJournalismActivity is started on top of the caller. Otherwise
                        // SettingActivity is started with CLEAR_TOP and NEW_TASK, so any
                        // activities above an existing SettingActivity in its task are removed.
                        if(fromCitizenJournalism){
                            finish()
                            intent = Intent(this@LoginRegisterActivity, CitizenJournalismActivity::class.java)
                        } else {
                            intent = Intent(this@LoginRegisterActivity, SettingActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        }

                        startActivity(intent)

                    } else {
                        val message = loginResponse.response.message
                        message.makeToast(applicationContext)
                    }

                } else {
                    somethingWentWrongToast(applicationContext)
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                networkErrorToast(applicationContext)
            }

        })
    }

    /**
     * Returns true or the first failing message. Blank checks come before format checks so an
     * empty field gets its own message. For example, a blank email with a blank password reports
     * only "Please enter email id".
     */
    private fun performLoginValidation(email: String, password: String): Any {

        return when{
            email.isBlank() -> "Please enter email id"
            !Validation.isValidEmail(email) -> "Please enter valid email id"
            password.isBlank() -> "Please enter password"
            !Validation.isValidPassword(password) -> "Password should contain at least 8 characters"
            else -> true
        }
    }

    /**
     * Uses the same first-failure order as login validation. The confirmation is only compared
     * once the password itself passes, so "password1" against "password2" yields "Passwords do not
     * match".
     */
    private fun performRegisterValidation(name: String, email: String, phone: String, password: String, confirmPassword: String) : Any {

        return when{
            name.isBlank() -> "Please enter name"
            !Validation.isValidName(name) -> "Please enter valid name"
            email.isBlank() -> "Please enter email id"
            !Validation.isValidEmail(email) -> "Please enter valid email id"
            phone.isBlank() -> "Please enter phone no."
            !Validation.isValidPhoneNo(phone) -> "Please enter valid phone no."
            password.isBlank() -> "Please enter password"
            !Validation.isValidPassword(password) -> "Password should contain at least 8 characters"
            confirmPassword.isBlank() -> "Please confirm password"
            password != confirmPassword -> "Passwords do not match"
            else -> true
        }
    }

}
