package com.obvenia.pos.configuration;

import com.obvenia.utilities.Constants;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;

/**
 * The scheduled backup: makes a backup to the place chosen in the backup settings (local folder,
 * FTP, SFTP or Dropbox), as the Backup button does.
 */
@DisallowConcurrentExecution
public class BackupJob implements Job {

	public void execute(JobExecutionContext context) {
		Constants.logger.info("Scheduled backup started for user "
				+ context.getMergedJobDataMap().getString(ScheduleJobs.USER_NAME));
		Backup.performBackup(null);
		Constants.logger.info("Scheduled backup finished");
	}
}
