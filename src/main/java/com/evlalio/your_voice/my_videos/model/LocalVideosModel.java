/*
 * Keeps the list of locally recorded videos, newest first, and persists it through FileService
 * under one key. At bootstrap it loads the saved list and drops entries whose file is gone.
 * addVideo and remove then edit the in-memory list and fire LocalVideosChangedSignal so that
 * listeners can refresh.
 */
package com.evlalio.your_voice.my_videos.model;

import com.google.gson.reflect.TypeToken;
import com.evlalio.your_voice.category.model.CategoryDataItem;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.signals.BootstrapTimeSignal;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.restore.FileService;

import java.io.File;
import java.util.ArrayList;

public class LocalVideosModel  implements SingleTon ,BootstrapTimeSignal {

    private  ArrayList<CategoryDataItem> videoDatas=new ArrayList<>();

    private FileService fileService;
    private LocalVideosChangedSignal localVideosChangedSignal;

    private static final String LOCAL_FILES = "localFiles";

    public LocalVideosModel(){
        fileService = Factory.inject(FileService.class);
        localVideosChangedSignal = SignalsBag.inject(LocalVideosChangedSignal.class).dispatcher;
    }

    public void addVideo(String title,String thumbUrl,String localPath){

        CategoryDataItem dataItem = new CategoryDataItem();
        dataItem.title = title;
        dataItem.thumbnailUrl = "file://" + thumbUrl;
        dataItem.videoId = localPath;
        dataItem.type = 2;
        dataItem.date = System.currentTimeMillis();
        // Inserting at index 0 keeps the newest video first, and the whole list is written and
        // saved before listeners are told.
        videoDatas.add(0,dataItem);
        fileService.put(LOCAL_FILES,videoDatas);
        fileService.saveSynchronously();
        localVideosChangedSignal.onLocalVideosChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<CategoryDataItem> getVideos(){
        return videoDatas;
    }

    @Override
    public void onBootstrap(Scheduler scheduler) {
        fileService.init("local_videos");


        fileService.loadSynchronously();
        ArrayList<CategoryDataItem> videoDatasTemp = fileService.get(LOCAL_FILES, new TypeToken<ArrayList<CategoryDataItem>>(){});
    	// When nothing was saved, the empty list from construction stays.
    	if (videoDatasTemp!=null) {
    		videoDatas=videoDatasTemp;
    		validate();
    	}
    }
    
    // Drops entries whose local video file no longer exists
    private void validate() {
    	// Walks backwards so that removing index i never shifts entries not yet checked.
    	for(int i=videoDatas.size()-1;i>=0;i--) {
    		CategoryDataItem dataItem = videoDatas.get(i);
    		File vidFile=new File(dataItem.videoId);
    		if (!vidFile.exists()) {
    			videoDatas.remove(i);
    		}
    	}
    	
        
	}

	public void remove(String localPath){

		int l=videoDatas.size();
    	// Only the first match is removed, and the break also stops the loop before it indexes
    	// past the shortened list.
    	for(int i=0;i<l;i++) {
    		CategoryDataItem dataItem = videoDatas.get(i);
    		if(dataItem.videoId.equals(localPath)){
				videoDatas.remove(i);
				fileService.save(null);
				break;
			}

    	}
        // Listeners are told even when no entry matched.
        localVideosChangedSignal.onLocalVideosChanged();
    }
}
