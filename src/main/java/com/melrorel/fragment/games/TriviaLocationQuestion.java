/*
 * Shows a map-based trivia question: the player taps a point on a Google map, and the answer is
 * judged by how far that point is from the question's coordinates. createContentView wires up the
 * views, requests the map asynchronously and starts the countdown inherited from
 * TriviaQuestionBase. Once the map has loaded, onMapLoaded moves the camera near the target and
 * enables taps. Each tap replaces the single marker and enables the button. The button's first
 * press runs checkPosition, which draws a green or red circle of the accepted radius and hands the
 * answer to sendAnswers; its second press broadcasts the next-page intent.
 */
package com.melrorel.fragment.games;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melrorel.component.ProgressLineView;
import com.melrorel.component.TypefacedButton;
import com.melrorel.component.TypefacedTextView;
import com.melrorel.entities.UniLatLng;
import com.melrorel.nationalparks.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TriviaLocationQuestion extends TriviaQuestionBase{
    private MapView map;
    private GoogleMap googleMap;
    private ProgressLineView progressLine;
    private TypefacedTextView questionContainer;
    private TextView timeContainer;
    private TypefacedButton nextButton;
    /**
     * Read from the progress line when the player answers or the timer runs out; sendAnswers
     * leaves it out of the payload when it is not positive.
     */
    int time_answer;

    public static TriviaLocationQuestion newInstance(Bundle bundle) {
        TriviaLocationQuestion fragment = new TriviaLocationQuestion();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_trivia_location_question, container, false);
        map = v.findViewById(R.id.map_view);
        // MapView needs its host's lifecycle calls forwarded, starting with onCreate; the
        // overrides below forward the rest.
        map.onCreate(savedInstanceState);
        map.getMapAsync(googleMap -> {
            TriviaLocationQuestion.this.googleMap = googleMap;
            // Camera moves and the tap listener wait until the map has finished loading, so taps
            // made before then are not recorded.
            googleMap.setOnMapLoadedCallback(() -> onMapLoaded());
        });
        questionContainer = v.findViewById(R.id.questionContainer);
        timeContainer = v.findViewById(R.id.timeContainer);
        nextButton = v.findViewById(R.id.nextTriviaQuestion);
        progressLine = v.findViewById(R.id.progressLine);
        questionContainer.setText(question.getQuestion());
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.check_answers);
        // The button stays disabled and dimmed until clickOnMap records a tapped position, so
        // checkPosition never runs without one.
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.7f);
        nextButton.setOnClickListener(view -> {
            // The first press checks the answer and relabels the button; once checked is true,
            // later presses broadcast the request for the next page.
            if (checked) {
                getActivity().sendBroadcast(new Intent("com.melrorel.Game.NextPage"));
            } else {
                nextButton.setText(has_next?R.string.next_question:R.string.finish);
                checkPosition();
            }
        });
        startCountdown(progressLine, timeContainer, () -> endTime());
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(map != null) {
            map.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(map != null) {
            map.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(map != null) {
            map.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(map != null) {
            map.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(map != null) {
            map.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(map != null) {
            map.onDestroy();
            // Nulling the view makes the lifecycle forwarders above skip it after the view is
            // gone.
            map = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(map != null) {
            map.onLowMemory();
        }
    }

    void onMapLoaded() {
        // Each offset lies in [-d/2, d/2) for d = random distance; for example, d = 0.02 gives
        // offsets between -0.01 and 0.01, so the camera centres near the answer but not exactly on
        // it.
        double lat_r = question.getRandom_distance() * (Math.random()-0.5);
        double lon_r = question.getRandom_distance() * (Math.random()-0.5);
        CameraUpdate c = new UniLatLng(question.getLat(),question.getLon()).move(lat_r, lon_r).getGoogleZoom(question.getZoom_distance());
        googleMap.animateCamera(c);
        googleMap.setOnMapClickListener(latLng -> clickOnMap(latLng));
    }
    /**
     * Set once the answer is checked; after that, map taps are ignored and the button advances
     * instead.
     */
    boolean checked = false;
    boolean correct = false;
    private LatLng checked_position = null;

    void clickOnMap(LatLng latLng) {
        if (!checked) {
            checked_position = latLng;
            nextButton.setAlpha(1);
            nextButton.setEnabled(true);
            // Clearing the map first keeps only one marker, the one for the latest tap.
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions().position(latLng));
        }
    }

    void answered() {
        time_answer = progressLine.getTime();
        // Unlike in endTime, the countdown is still running here, so it has to be stopped.
        progressLine.stop();
        progressLine.setVisibility(View.GONE);
    }

    void endTime() {
        progressLine.setVisibility(View.GONE);
        time_answer = progressLine.getTime();
    }

    void checkPosition() {
        float[] distance = new float[1];
        // distanceBetween writes the distance in meters into distance[0]; that meters value is
        // compared with selection_distance, which is also used as the circle radius in meters.
        Location.distanceBetween(question.getLat(), question.getLon(), checked_position.latitude, checked_position.longitude, distance);
        answered();
        checked = true;
        // The comparison is strictly less than, so a tap exactly at the selection distance counts
        // as wrong.
        correct = distance[0] < question.getSelection_distance();
        if (correct) {
            drawResultCircle(Color.GREEN);
        } else {
            drawResultCircle(Color.RED);
        }
        sendResult(correct,checked_position.latitude,checked_position.longitude);
    }

    private void sendResult(boolean correct,double lat,double lon) {
        try {
            JSONArray all_answers = new JSONArray();
            JSONObject json = new JSONObject();
            json.put("correct",correct);
            json.put("lat",lat);
            json.put("lon",lon);
            all_answers.put(json);

            // This question type always sends exactly one answer object.
            sendAnswers(all_answers, time_answer, timeContainer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    private void drawResultCircle(int argb) {
        if (googleMap != null) {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(new LatLng(question.getLat(), question.getLon()));
            circleOptions.radius(question.getSelection_distance());
            circleOptions.strokeColor(argb);
            // Keeps the colour's RGB and sets the alpha to 0x30; for example, Color.GREEN
            // 0xFF00FF00 becomes 0x3000FF00, giving a faint fill inside a solid outline.
            circleOptions.fillColor(0x30ffffff & argb);
            circleOptions.strokeWidth(1);
            googleMap.addCircle(circleOptions);
        }
    }
}
