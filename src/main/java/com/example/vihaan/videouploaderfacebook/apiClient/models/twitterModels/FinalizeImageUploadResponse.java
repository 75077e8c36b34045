package com.example.vihaan.videouploaderfacebook.apiClient.models.twitterModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the media upload FINALIZE command.
 */
public class FinalizeImageUploadResponse {

    @SerializedName("media_id_string")
    @Expose
    private String mediaIdString;

    /**
     * Present only when Twitter still has to process the media (e.g. videos); null otherwise.
     */
    @SerializedName("processing_info")
    @Expose
    private ProcessingInfo processingInfo;

    public String getMediaIdString() {
        return mediaIdString;
    }

    public ProcessingInfo getProcessingInfo() {
        return processingInfo;
    }

    public static class ProcessingInfo {

        /**
         * Seconds to wait before the media can be used or its status checked again.
         */
        @SerializedName("check_after_secs")
        @Expose
        private long checkAfterSecs;

        public long getCheckAfterSecs() {
            return checkAfterSecs;
        }
    }
}
