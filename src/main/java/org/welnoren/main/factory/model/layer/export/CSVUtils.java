package org.welnoren.main.factory.model.layer.export;

import com.opencsv.CSVWriter;

import java.io.FileWriter;

/**
 * Each writer is created once per instance; later calls return it and ignore the FileWriter
 * passed, so one instance serves one file.
 */
public class CSVUtils {
    private final char SEPARATOR = ';';
    private CSVWriter headerWriter;
    private CSVWriter dataWriter;

    public CSVWriter getDataWriter(FileWriter fileWriter) {
        if (dataWriter != null) return dataWriter;
        // Data fields are quoted only where they hold the separator, a quote or a line end; the
        // header writer below quotes all its fields.
        dataWriter = new CSVWriter(fileWriter, SEPARATOR, '"', '"', "\n") {
            @Override
            public void writeNext(String[] nextLine) {
                writeNext(nextLine, false);
            }
        };
        return dataWriter;
    }

    public CSVWriter getHeaderWriter(FileWriter fileWriter) {
        if (headerWriter != null) return headerWriter;
        headerWriter = new CSVWriter(fileWriter, SEPARATOR, '"', '"', "\n");
        return headerWriter;
    }
}
