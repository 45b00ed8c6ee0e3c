/*
 * Common AppCompatActivity parent that adds no behaviour of its own.
 */
package com.cyrelia.play.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
