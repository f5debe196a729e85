/*
 * Handles the password step of registration: the user enters a password and its confirmation, and
 * the value is stored in the shared user profile before moving on to the role step. Views and
 * listeners are set up in onCreateView, and the host RegistrationActivity is captured in
 * onActivityCreated. A continue click needs both to have run. On continue, the keyboard is hidden
 * and the inputs are validated, and only valid input is saved before switching fragments.
 */
package com.brivania.crepe.miao.registration

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.brivania.crepe.miao.CentralDataManager
import com.brivania.crepe.miao.R
import com.brivania.crepe.miao.utils.DisplayUtils

class RegistrationPasswordFragment : Fragment() {

    lateinit var etPassword: EditText
    lateinit var etConfirmPassword: EditText

    lateinit var btnContinue: Button

    internal lateinit var registrationActivity: RegistrationActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_registration_passwords, container, false)

        btnContinue = view.findViewById(R.id.btnContinue) as Button
        etPassword = view.findViewById(R.id.etPassword) as EditText
        etConfirmPassword = view.findViewById(R.id.etConfirmPassword) as EditText

        // Both fields keep the default typeface while their characters are masked by the password
        // transformation.
        etPassword.typeface = Typeface.DEFAULT
        etPassword.transformationMethod = PasswordTransformationMethod()
        etConfirmPassword.typeface = Typeface.DEFAULT
        etConfirmPassword.transformationMethod = PasswordTransformationMethod()

        // Tapping anywhere on the surrounding layout dismisses the keyboard.
        view.findViewById<View>(R.id.llPasswords).setOnClickListener( {
            hideKeyboard()
        })

        btnContinue.setOnClickListener {
            onContinueClick()
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if this fragment is hosted by any activity other than
        // RegistrationActivity.
        registrationActivity = activity as RegistrationActivity

        registrationActivity.setTopRightButtonGone()
    }

    companion object Factory {
        fun newInstance(): RegistrationPasswordFragment {
            return RegistrationPasswordFragment()
        }
    }

    fun onContinueClick() {
        hideKeyboard()
        if (validatePasswords()) {
            continueToNextPage()
        }
    }

    fun hideKeyboard() {
        DisplayUtils.hideKeyboard(view)
    }

    private fun continueToNextPage() {
        // The profile is read, changed and written back, so only the password changes at this
        // step.
        val userProfile = CentralDataManager.getInstance().getUserProfile()
        userProfile.setPassword(etPassword.text.toString())

        CentralDataManager.getInstance().setUserProfile(userProfile)

        registrationActivity.switchFragment(RegistrationRoleFragment.newInstance(), true)
    }

    /**
     * password validator
     */
    private fun validatePasswords(): Boolean {
        // at least 8 characters in length
        if (etPassword.text.toString().length < 8) {
            // Failing the length check, for example with a 7-character "abcdefg", shows this error
            // and skips the match check.
            etPassword.error = "Minimum 8 characters required for password"
            etPassword.requestFocus()
        } else {
            if (etPassword.text.toString().length >= 8 &&
                    etPassword.text.toString() == etConfirmPassword.text.toString()) { // passwords match
                return true
            } else {
                // Reached for 8 or more characters when the confirmation differs, for example
                // "abcdefgh" against "abcdefgx".
                etConfirmPassword.error = "Passwords do not match"
                etConfirmPassword.requestFocus()
            }
        }
        // Either error path returns false, so onContinueClick stays on this page.
        return false
    }
}
