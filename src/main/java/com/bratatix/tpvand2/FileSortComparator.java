/*
 * Orders directories before files and otherwise by case-insensitive name, so directory "b"
 * precedes file "A.txt"; the same reference compares equal.
 */
package com.bratatix.tpvand2;

import java.io.File;
import java.util.Comparator;

class FileSortComparator implements Comparator<File> {
	final fFilePickerActivity filePicker;

	FileSortComparator(fFilePickerActivity lol) {
		filePicker = lol;
	}

	public int compare(File a, File b) {
		if (a == b) {
			return 0;
		} else if (a.isDirectory() && b.isFile()) {
			return -1;
		} else if (a.isFile() && b.isDirectory()) {
			return 1;
		} else {
			return a.getName().compareToIgnoreCase(b.getName());
		}
	}
}
