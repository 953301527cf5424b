/*
 * Remote contract for scheduled jobs: list them, either as a list or as a map keyed by job key,
 * and run the job a DorlerexJobInfo describes.
 */
package com.dorlerex.common.job.api.service;

import com.dorlerex.common.job.api.bean.DorlerexJobInfo;

import java.util.List;
import java.util.Map;

/**
 * 子系统定时任务服务，供调度中心经 dubbo 调用
 */
public interface DorlerexScheduleTaskService {

    Object execute(DorlerexJobInfo jobInfo) throws Exception;

    Map<String, DorlerexJobInfo> getJobInfoMap();

    List<DorlerexJobInfo> getJobList();
}
