package org.welnoren.io;

import java.io.File;

import lombok.Getter;
import lombok.Setter;

/** The folder of the project being read or written. */
@Getter
@Setter
public class RelativeDirectory {

	private File relativeDirectory;
}
