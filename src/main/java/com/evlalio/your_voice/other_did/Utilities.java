package com.evlalio.your_voice.other_did;

/**
 * Helpers that convert between media time in milliseconds, timer text and seek-bar percentage.
 */
public class Utilities {
    /**
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     */
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        // For example, 3725000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "1:2:05".
        // Minutes are never zero-padded.
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    //Function to get Progress percentage
    public int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = (double) 0;

        long currentSeconds = (int) (currentDuration / 1000);
        // When the total is under 1000 ms, totalSeconds is 0. The division then gives NaN or
        // Infinity, which intValue turns into 0 or Integer.MAX_VALUE.
        long totalSeconds =(int) (totalDuration / 1000);

        // calculating percentage
        percentage =(((double)currentSeconds / totalSeconds)*100);

        // return percentage
        return percentage.intValue();
    }

    //Function to change Progress to Timer
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        // Works in whole seconds. For example, progress 50 of 125400 ms gives 62 s, so 62000 ms is
        // returned.
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);
        // return current duration in milliseconds
        return currentDuration * 1000;
    }
}
