package com.obvenia.pos.configuration;

import com.obvenia.utilities.Constants;

import java.util.Properties;

import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The program's job scheduler (Quartz, jobs kept in memory). startScheduler starts it at start-up;
 * scheduleJobs (re)schedules a job on a cron expression, e.g. the backup job with the schedule
 * chosen in the settings.
 */
public class ScheduleJobs {

	public static final String USER_NAME = "userName";
	public static final String EMPLOYEE_ID = "employeeId";

	private static ScheduleJobs _instance = null;

	private Scheduler scheduler;

	private ScheduleJobs() {
	}

	public static synchronized ScheduleJobs getInstance() {
		if (_instance == null) {
			_instance = new ScheduleJobs();
		}
		return _instance;
	}

	private synchronized Scheduler getScheduler() throws SchedulerException {
		if (scheduler == null) {
			Properties properties = new Properties();
			properties.setProperty("org.quartz.scheduler.instanceName", "POSScheduler");
			properties.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
			properties.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
			properties.setProperty("org.quartz.threadPool.threadCount", "2");
			properties.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
			scheduler = new StdSchedulerFactory(properties).getScheduler();
		}
		return scheduler;
	}

	/**
	 * Starts running the scheduled jobs. True when the scheduler runs.
	 */
	public boolean startScheduler() {
		try {
			getScheduler().start();
			return true;
		} catch (SchedulerException ex) {
			Constants.logger.error("Unable to start the job scheduler", ex);
			return false;
		}
	}

	/**
	 * Schedules the job class under the job name and group on the cron expression (seconds,
	 * minutes, hours, day of month, month, day of week), replacing a job scheduled before under the
	 * same name. The user name, employee id and any additional data are handed to the job. True
	 * when the job is scheduled.
	 */
	public boolean scheduleJobs(String jobName, String groupName, String triggerName, Class<? extends Job> jobClass,
			String cronExpression, String userName, String employeeId, JobDataMap additionalData) {
		if (cronExpression == null || cronExpression.trim().length() == 0) {
			Constants.logger.error("No schedule given for the job " + jobName);
			return false;
		}
		try {
			JobDataMap jobData = new JobDataMap();
			if (additionalData != null) {
				jobData.putAll(additionalData);
			}
			jobData.put(USER_NAME, userName);
			jobData.put(EMPLOYEE_ID, employeeId);
			JobKey jobKey = new JobKey(jobName, groupName);
			JobDetail job = JobBuilder.newJob(jobClass).withIdentity(jobKey).usingJobData(jobData).build();
			Trigger trigger = TriggerBuilder.newTrigger().withIdentity(triggerName, groupName)
					.withSchedule(CronScheduleBuilder.cronSchedule(cronExpression.trim())).build();
			Scheduler jobScheduler = getScheduler();
			if (jobScheduler.checkExists(jobKey)) {
				jobScheduler.deleteJob(jobKey);
			}
			jobScheduler.scheduleJob(job, trigger);
			Constants.logger.info("Job " + jobName + " scheduled on '" + cronExpression + "', next run "
					+ trigger.getNextFireTime());
			return true;
		} catch (Exception ex) {
			Constants.logger.error("Unable to schedule the job " + jobName + " on '" + cronExpression + "'", ex);
			return false;
		}
	}
}
