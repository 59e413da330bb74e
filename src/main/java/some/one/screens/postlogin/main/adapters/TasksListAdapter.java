/*
 * Collects tasks added one by one and binds each to an item_task row with its title, description
 * and a "TO DO" or "DONE" label. Each bind installs a click listener that holds that row's task.
 * The listener starts EditorActivity from the fragment's activity, with the task's EditorMode as
 * the "mode" extra. The result therefore reaches the activity under the EDITOR request code, not
 * the fragment.
 */
package some.one.screens.postlogin.main.adapters;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import some.one.R;
import some.one.model.Task;
import some.one.model.enums.RequestCode;
import some.one.screens.postlogin.editor.EditorActivity;

/**
 * The tasks list: every task it is given, in order, with its title, description and whether it is
 * still to do. A tap opens the editor in the task's mode; MainActivity gets the result under
 * RequestCode.EDITOR and shows the tasks again.
 */
public class TasksListAdapter extends RecyclerView.Adapter<TasksListAdapter.ListHolder> {
    private List<Task> items = new ArrayList<>();
    private Fragment fragment;

    public TasksListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_task, parent, false);
        return new ListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        final Task task = items.get(position);
        holder.title.setText(task.getTitle());
        holder.description.setText(task.getDescription());
        holder.todo.setText(task.isToDo() ? "TO DO" : "DONE");
        // A new listener replaces the old one on each bind, so a recycled row opens the task it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fragment.getActivity(), EditorActivity.class);
                intent.putExtra("mode", task.getMode());
                // Started on the activity rather than on the fragment, so the request code arrives
                // unchanged in the activity's onActivityResult.
                fragment.getActivity().startActivityForResult(intent, RequestCode.EDITOR.getCode());
            }
        });
    }

    public void addTask(Task task) {
        // Redraws the whole list after each add; tasks are shown in the order they were added.
        items.add(task);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it are not shown until the adapter is
     * notified.
     */
    public List<Task> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ListHolder extends RecyclerView.ViewHolder {
        public TextView title, description, todo;

        public ListHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            todo = view.findViewById(R.id.todo);
        }
    }
}
