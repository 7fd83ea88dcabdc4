/*
 * Shows a list of questions passed in the launching Intent and records, in answeredIndexes, the
 * one that was selected. The "Questions" extra supplies the list, and the "index" extra supplies a
 * one-based position in which 0 means none.
 */
package cn.jj.helpdesk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.jj.helpdesk.bean.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends Activity {
    List<Question> questions;
    List<Integer> answeredIndexes;
    private int selectedIndex;
    private ListView questionList;
    private QuestionListAdapter questionAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.question);

        questionList = (ListView) findViewById(Ids.questionList);
        questionAdapter = new QuestionListAdapter(this, (byte) 0);
        questionList.setAdapter(questionAdapter);
        questionList.setOnItemClickListener(new QuestionItemClickListener(this, (byte) 0));

        findViewById(Ids.backButton).setOnClickListener(new BackClickListener(this));

        answeredIndexes = new ArrayList<Integer>();

        Intent intent = this.getIntent();
        questions = intent.getParcelableArrayListExtra("Questions");
        selectedIndex = intent.getIntExtra("index", 0);

        // The adapter was attached before questions was read from the Intent, so it is told to
        // refresh once the data is in place.
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        // A positive index is recorded once as a zero-based position, so index 3 adds 2; onStop
        // then sets it to -1, and later resumes add nothing.
        if (selectedIndex > 0) {
            answeredIndexes.add(selectedIndex - 1);
            questionAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        selectedIndex = -1;
        super.onStop();
    }
}
