package com.brivania.crepe.miao.onboarding;

import static org.junit.Assert.assertNotNull;

import android.widget.Button;

import com.brivania.crepe.miao.MiaoTestCase;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.autocompletion.text.MiaoAutoCompleteTextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends MiaoTestCase {

    @Test
    public void startsOnTheLoginForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull((MiaoAutoCompleteTextView) activity.findViewById(R.id.etUsername));
        assertNotNull(activity.findViewById(R.id.etPassword));
        assertNotNull((Button) activity.findViewById(R.id.btnLogin));
    }
}
