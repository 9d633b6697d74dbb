# Builds the resources and the libraries' classes, then runs the test.
set -e
npm ci
mvn -q dependency:copy-dependencies
d=target/dependency c=target/classes cap=node_modules/@capacitor/android/capacitor/src/main
s="-S $cap/res" p=com.getcapacitor.android
for a in $d/*.aar; do
  x=${a%.aar}
  unzip -qo $a -d $x
  unzip -qo $x/classes.jar -d $c
  p="$p $(grep -o 'package="[^"]*' $x/AndroidManifest.xml | cut -d'"' -f2)"
  v=$x/res/values/values.xml
  if [ -f $v ]; then
    sed -i 's/<id name=/<item type="id" name=/' $v
    s="$s -S $x/res"
  fi
done
aapt package -f -M src/main/AndroidManifest.xml $s --auto-add-overlay -A src/main/assets -A $cap/assets -I $d/android-all-*.jar -F target/app.ap_ -J target
for q in $p; do
  mkdir -p target/r/$q
  sed "s/^package .*/package $q;/" target/R.java > target/r/$q/R.java
done
javac -encoding UTF-8 -d $c -cp "$c:$d/*" $(find $cap/java target/r -name '*.java')
mvn test
