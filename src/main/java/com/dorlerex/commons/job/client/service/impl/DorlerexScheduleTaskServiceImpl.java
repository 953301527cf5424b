/*
 * Serves remote calls for this node's jobs: execute hands the job to DorlerexJobExecutor, while
 * getJobInfoMap and getJobList expose what DorlerexJobAnnotationHandle registered.
 */
package com.dorlerex.commons.job.client.service.impl;

import com.dorlerex.common.core.framework.config.DorlerexConfig;
import com.dorlerex.common.job.api.bean.DorlerexJobInfo;
import com.dorlerex.common.job.api.service.DorlerexScheduleTaskService;
import com.dorlerex.commons.job.client.config.DorlerexJobAnnotationHandle;
import com.dorlerex.commons.job.client.config.DorlerexJobExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Exported over Dubbo under group appKey by DorlerexJobAnnotationHandle; execute runs the job by key
 * on this node.
 */
@Service
public class DorlerexScheduleTaskServiceImpl implements DorlerexScheduleTaskService {

    private static Logger logger = LoggerFactory.getLogger(DorlerexScheduleTaskServiceImpl.class);

    @Autowired
    DorlerexConfig dorlerexConfig;

    @Autowired
    DorlerexJobExecutor dorlerexJobExecutor;

    @Override
    public Object execute(DorlerexJobInfo jobInfo) throws Exception {
        // Exceptions propagate to the caller; an exception thrown by the job itself arrives
        // wrapped in InvocationTargetException from Method.invoke.
        return dorlerexJobExecutor.invoke(jobInfo);
    }

    @Override
    public Map<String, DorlerexJobInfo> getJobInfoMap() {
        // Returns the shared static map itself, so a local caller's changes affect the registry.
        return DorlerexJobAnnotationHandle.getJobInfoMap();
    }

    @Override
    public List<DorlerexJobInfo> getJobList() {
        // Values are copied into a new list, but the DorlerexJobInfo objects are shared with the map.
        List<DorlerexJobInfo> list = new ArrayList<>();
        Map<String, DorlerexJobInfo> map = DorlerexJobAnnotationHandle.getJobInfoMap();
        logger.info("getJobList:"+(map==null?0:map.size()));
        // HashMap keys have no fixed order, so the list order can differ from registration order.
        for (String key : map.keySet()) {
            list.add(map.get(key));
        }
        return list;
    }

}
