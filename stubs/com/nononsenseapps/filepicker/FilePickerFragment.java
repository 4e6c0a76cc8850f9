/*
 * Stand-in for the NoNonsense file picker library (com.nononsenseapps.filepicker): see
 * FilePickerActivity.
 */
package com.nononsenseapps.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists one folder (its path above, then the items that isItemVisible lets through, by name); a
 * tapped folder is opened, a tapped file is the picker's answer.
 */
public class FilePickerFragment extends Fragment implements AdapterView.OnItemClickListener {
    /** What may be picked: this stand-in picks files only, the library's mode 0. */
    protected int mode;
    private final List<File> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView folderView;

    /** Hidden files are left out; a subclass narrows the list further. */
    public boolean isItemVisible(File file) {
        return !file.isHidden();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String startPath = requireActivity().getIntent().getStringExtra(FilePickerActivity.EXTRA_START_PATH);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        folderView = new TextView(getContext());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        folderView.setPadding(padding, padding, padding, padding);
        layout.addView(folderView);
        ListView list = new ListView(getContext());
        list.setId(android.R.id.list);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        layout.addView(list);
        open(startPath != null ? new File(startPath) : Environment.getExternalStorageDirectory());
        return layout;
    }

    private void open(File folder) {
        folderView.setText(folder.getPath());
        items.clear();
        adapter.clear();
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (isItemVisible(file)) {
                items.add(file);
                adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = items.get(position);
        if (file.isDirectory()) {
            open(file);
            return;
        }
        // Only the path is read: /root/ then the file's path from the file system's root.
        Uri answer = new Uri.Builder().scheme("content").authority(requireContext().getPackageName())
                .path("/root" + file.getAbsolutePath()).build();
        requireActivity().setResult(Activity.RESULT_OK, new Intent().setData(answer));
        requireActivity().finish();
    }
}
