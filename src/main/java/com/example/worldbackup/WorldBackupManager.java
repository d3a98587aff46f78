package com.example.worldbackup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Each backup is a separate zip, named by world, day and run number.
 */
public class WorldBackupManager {

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    // Pattern to match backup files: name-yyyy-MM-dd-(#number).zip
    private static final Pattern BACKUP_PATTERN = Pattern.compile("^(.+?)-(\\d{4}-\\d{2}-\\d{2})-\\(#(\\d+)\\)\\.zip$");

    /**
     * Creates a zipped backup of the world folder
     *
     * @param worldDirectory The world folder (e.g., .minecraft/saves/New World)
     * @param backupFolder   The backup destination folder
     * @param maxBackups     Maximum number of backups to keep (oldest will be deleted)
     */
    public static void backupWorld(File worldDirectory, File backupFolder, int maxBackups) {
        try {
            // When the world folder is missing, nothing is zipped and no old backups are removed.
            if (!worldDirectory.exists()) {
                System.out.println("[WorldBackup] World directory not found!");
                return;
            }

            // Create backup folder if it doesn't exist
            backupFolder.mkdirs();

            // Generate backup file name: worldname-date-(#number).zip
            String worldName = worldDirectory.getName();
            // Only the date is used, in local time, so numbering starts again at #1 each day.
            String date = LocalDateTime.now().format(DATE_FORMAT);

            // Find the next backup number for today
            int nextBackupNumber = getNextBackupNumber(backupFolder, worldName, date);

            String backupFileName = worldName + "-" + date + "-(#" + nextBackupNumber + ").zip";
            File backupFile = new File(backupFolder, backupFileName);

            System.out.println("[WorldBackup] Starting backup of " + worldName);
            System.out.println("[WorldBackup] Creating: " + backupFileName);

            // Create zip file
            zipDirectory(worldDirectory.toPath(), backupFile);

            // Integer division truncates: 1,572,864 bytes shows as 1 MB, and anything under 1 MB
            // shows as 0.
            long size = backupFile.length() / 1024 / 1024; // Convert to MB
            // Cleanup runs only after the zip exists, so the new file counts toward maxBackups.
            System.out.println("[WorldBackup] Backup completed: " + backupFileName + " (" + size + " MB)");

            // Clean up old backups if needed
            cleanupOldBackups(backupFolder, worldName, maxBackups);

        } catch (Exception e) {
            System.err.println("[WorldBackup] Backup failed!");
            e.printStackTrace();
        }
    }

    /**
     * Finds the next available backup number for today's date
     */
    private static int getNextBackupNumber(File backupFolder, String worldName, String date) {
        if (!backupFolder.exists()) {
            return 1;
        }

        File[] allFiles = backupFolder.listFiles();
        if (allFiles == null || allFiles.length == 0) {
            return 1;
        }

        int maxNumber = 0;
        for (File file : allFiles) {
            String fileName = file.getName();
            Matcher matcher = BACKUP_PATTERN.matcher(fileName);
            if (matcher.matches()) {
                String backupWorldName = matcher.group(1);
                String backupDate = matcher.group(2);
                String numberStr = matcher.group(3);

                // Check if this is from the same world and same date
                if (backupWorldName.equals(worldName) && backupDate.equals(date)) {
                    try {
                        // \d+ allows numbers beyond int range; those files are skipped rather than
                        // failing the backup.
                        int number = Integer.parseInt(numberStr);
                        if (number > maxNumber) {
                            maxNumber = number;
                        }
                    } catch (NumberFormatException e) {
                        // Ignore malformed numbers
                    }
                }
            }
        }

        // Highest plus one, not count plus one: with #1 and #3 present the next is #4, so a gap
        // never reuses an existing name.
        return maxNumber + 1;
    }

    /**
     * Deletes old backups if we exceed the maximum number to keep
     */
    private static void cleanupOldBackups(File backupFolder, String worldName, int maxBackups) {
        if (!backupFolder.exists()) {
            return;
        }

        // Get all backup files for this world
        File[] backupFiles = backupFolder.listFiles((dir, name) -> {
            // A cheap prefix check runs before the regex.
            if (!name.startsWith(worldName + "-")) {
                return false;
            }
            // The prefix alone also matches worlds whose name starts with this one
            Matcher matcher = BACKUP_PATTERN.matcher(name);
            return matcher.matches() && matcher.group(1).equals(worldName);
        });

        // listFiles gives null on an I/O error, and then nothing is deleted.
        if (backupFiles == null || backupFiles.length <= maxBackups) {
            return;
        }

        // Sort by last modified time (oldest first)
        Arrays.sort(backupFiles, Comparator.comparingLong(File::lastModified));

        // Delete the oldest backups
        int deleteCount = backupFiles.length - maxBackups;
        // For example, 12 matching files with maxBackups 10 delete the two oldest.
        for (int i = 0; i < deleteCount; i++) {
            // A failed delete is only logged, so the folder stays over the limit until a later
            // run.
            if (backupFiles[i].delete()) {
                System.out.println("[WorldBackup] Deleted old backup: " + backupFiles[i].getName());
            } else {
                System.err.println("[WorldBackup] Failed to delete old backup: " + backupFiles[i].getName());
            }
        }
    }

    /**
     * Recursively zips a directory
     */
    private static void zipDirectory(Path sourceDir, File zipFile) throws IOException {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
             Stream<Path> paths = Files.walk(sourceDir)) {
            // The lambda cannot throw checked exceptions, so each path's errors are caught inside
            // it and the walk continues.
            paths
                    .filter(path -> !path.equals(sourceDir))
                    .forEach(path -> {
                        try {
                            // Zip entry names use '/' whatever the platform separator is.
                            String zipEntryName = sourceDir.relativize(path).toString().replace("\\", "/");

                            if (Files.isDirectory(path)) {
                                // The trailing slash is what marks a zip entry as a directory.
                                if (!zipEntryName.endsWith("/")) {
                                    zipEntryName += "/";
                                }
                                zos.putNextEntry(new ZipEntry(zipEntryName));
                                zos.closeEntry();
                            } else {
                                // The entry is opened before the file is read, so a locked file
                                // leaves an empty or partial entry in the zip rather than no
                                // entry.
                                zos.putNextEntry(new ZipEntry(zipEntryName));

                                // Try to copy file, skip if locked
                                try (InputStream in = Files.newInputStream(path)) {
                                    in.transferTo(zos);
                                } catch (IOException e) {
                                    System.err.println("[WorldBackup] Skipping locked file: " + path.getFileName());
                                }

                                zos.closeEntry();
                            }
                        } catch (IOException e) {
                            System.err.println("[WorldBackup] Error adding: " + path);
                        }
                    });
        }
    }
}
