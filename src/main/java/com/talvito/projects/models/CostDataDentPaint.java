package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /get_costing/{vehicleId}/6 (dent and paint): status and the dent-paint packages.
 */
public class CostDataDentPaint {
    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private CostDataPackageDentPaint data;

    public int getStatus() {
        return status;
    }

    public CostDataPackageDentPaint getData() {
        return data;
    }
}
