package com.to.withdraw.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the withdraw screens and the debug page.
 */
public class BaseWithdrawActivity extends AppCompatActivity {
}
