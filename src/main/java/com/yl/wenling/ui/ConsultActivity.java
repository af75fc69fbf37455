package com.yl.wenling.ui;

import android.support.v7.app.AppCompatActivity;

public class ConsultActivity extends AppCompatActivity {
}
