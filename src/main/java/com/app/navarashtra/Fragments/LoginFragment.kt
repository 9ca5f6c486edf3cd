/*
 * Inflates the login form and lets the host read the typed email and password as plain strings
 * when it needs them. Both getters read rootView, so calling them before onCreateView throws
 * UninitializedPropertyAccessException.
 */
package com.app.navarashtra.Fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.app.navarashtra.R

class LoginFragment : Fragment() {

    private lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_login, container, false)

        return rootView
    }

    /**
     * Returns the text as typed, without trimming; an untouched field gives an empty string.
     */
    fun getEmailId() = rootView.findViewById<EditText>(R.id.ed_email).text.toString()

    fun getPassword() = rootView.findViewById<EditText>(R.id.ed_password).text.toString()

}
