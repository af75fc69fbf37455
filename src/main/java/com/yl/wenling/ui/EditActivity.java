package com.yl.wenling.ui;

import android.content.Intent;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.yl.wenling.R;
import com.yl.wenling.base.BaseActivity;

/**
 * Edits one text: "String1" the text in, "int1" its maximum length; ✓ returns it as "result".
 */
public class EditActivity extends BaseActivity {

    private EditText mEtContent;

    @Override
    protected int getContentView() {
        return R.layout.activity_edit;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.edit;
    }

    @Override
    protected void initWidget() {
        mEtContent = (EditText) findViewById(R.id.et_content);
        Intent intent = getIntent();
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(intent.getIntExtra("int1", 100))});
        mEtContent.setText(intent.getStringExtra("String1"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.choice_activity_menu, menu);
        menu.findItem(R.id.item_index_page).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_sure) {
            setResult(RESULT_OK, new Intent().putExtra("result", mEtContent.getText().toString()));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
