/*
 * An AsyncTask taking String arguments whose background step does no work.
 */
package com.torbevo.backend;

import android.os.AsyncTask;

public class GraphicAsync extends AsyncTask<String,Void,Void > {

    @Override
    protected Void doInBackground(String... strings) {
        return null;
    }
}
