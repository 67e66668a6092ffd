// Stand-in for Google Fit's DataReadRequest (com.google.android.gms.fitness.request). The app declares one but
// never builds it, so it carries no query: HistoryClient.readData returns the whole stored history.
package com.google.android.gms.fitness.request;

public class DataReadRequest {
}
