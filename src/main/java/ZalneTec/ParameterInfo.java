package ZalneTec;

/** A parameter of a statement or procedure: its name, SQL type and mode (a ParameterMetaData parameterMode constant). */
public record ParameterInfo(String name, int sqlType, int mode) {
}
