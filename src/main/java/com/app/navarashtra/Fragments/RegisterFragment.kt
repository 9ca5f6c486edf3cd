package com.app.navarashtra.Fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.app.navarashtra.R
import kotlinx.android.synthetic.main.fragment_register.view.*

class RegisterFragment : Fragment() {

    /**
     * Registration Fragment
     * It has the views for user input form
     */
    private lateinit var rootView: View

    /**
     * Return a View object to be rendered
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view. The
        // getters below read from this stored view.
        rootView = inflater.inflate(R.layout.fragment_register, container, false)
        return rootView
    }

    /**
     * get name of user
     */
    fun getName(): String {
        // Every getter reads rootView, so calling one before onCreateView throws
        // UninitializedPropertyAccessException.
        return rootView.ed_name.text.toString()
    }

    /**
     * get email of user
     */
    fun getEmailId(): String {
        return rootView.ed_email.text.toString()
    }

    /**
     * get phone number of user
     */
    fun getPhone(): String {
        return rootView.ed_phone.text.toString()
    }

    /**
     * get password string from user
     */
    fun getPassword(): String {
        return rootView.ed_password.text.toString()
    }

    /**
     * Get confirm password string from user
     */
    fun getConfirmPassword(): String {
        return rootView.ed_confirmpassword.text.toString()
    }

    /**
     * Request focus for the view and keep the soft keyboard visible
     */
    private fun requestFocus(view: View) {
        // The keyboard mode is only changed when the view actually accepted focus.
        if (view.requestFocus()) {
            activity?.window?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
}
