// Stand-in for NoNonsense FilePicker's MultimediaPickerActivity (com.nononsenseapps:filepicker,
// not served as a jar): the same picker, used by the program to choose images.
package com.nononsenseapps.filepicker;

public class MultimediaPickerActivity extends FilePickerActivity {
}
