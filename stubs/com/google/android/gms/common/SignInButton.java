/*
 * Stand-in for Google Play services' SignInButton: the "Sign in with Google" button that layouts
 * place; here a plain Button with that label.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
	public SignInButton(Context in_context) {
		this(in_context, null);
	}

	public SignInButton(Context in_context, AttributeSet in_attrs) {
		super(in_context, in_attrs);
		setText("Sign in with Google");
	}
}
