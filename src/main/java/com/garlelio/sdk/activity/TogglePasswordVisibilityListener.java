/*
 * Shows or masks the register screen's password and repeat-password fields according to a
 * checkbox. Both fields switch transformation method together, so they always display the same
 * way.
 */
package com.garlelio.sdk.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

//点击是否显示密码
final class TogglePasswordVisibilityListener implements OnClickListener{
final CGRegisterActivity activity;
/**
 * The checkbox whose state decides visibility; the clicked view v is not read.
 */
private final CheckBox checkBox;

TogglePasswordVisibilityListener(CGRegisterActivity activity, CheckBox checkBox) {
	this.activity = activity;
	this.checkBox = checkBox;
}

    public final void onClick(View v) {
        // Checked applies HideReturnsTransformationMethod, which displays the text as typed.
        // Unchecked applies PasswordTransformationMethod, which masks each character.
        if (checkBox.isChecked()) {  
        	activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod  
            	    .getInstance()); 
			
        	//点击显示密码  重复密码也显示
        	activity.passwordAgainEdit.setTransformationMethod(HideReturnsTransformationMethod  
            	    .getInstance()); 
        } else {  
        	activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod  
             .getInstance());  
        	activity.passwordAgainEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        } 
    }

}
