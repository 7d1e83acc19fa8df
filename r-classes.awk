# Library R class with only the library's own symbols (its R.txt) and the app's final ids (app R.txt).
# usage: awk -v pkg=PACKAGE -f r-classes.awk LIB/R.txt APP/R.txt > R.java
FNR == NR { keep[$2 " " $3] = 1; next }
($2 " " $3) in keep {
  if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); line = "int[] " $3 " = " v }
  else line = "int " $3 " = " $4
  if (!($2 in body)) order[++n] = $2
  body[$2] = body[$2] "    public static final " line ";\n"
}
END {
  print "package " pkg ";\n\npublic final class R {"
  for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
  print "}"
}
